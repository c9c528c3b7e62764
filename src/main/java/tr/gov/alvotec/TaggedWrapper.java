/*
 * Holds a value under the tag kept by its base class; decoding is left to the base class.
 */
package tr.gov.alvotec;

/**
 * A value encoded under the tag held by its base class.
 */

public class TaggedWrapper extends unnamed.TaggedType {

   @Override
   public void process (final unnamed.Asn1Parser p,
                        final boolean withTag,
                        final int length)
      throws unnamed.EngineException, java.io.IOException {

      super.process (p, withTag, length);
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {
      // Content is encoded untagged first, so its length is known before the outer tag and length
      // are written.
      int result = super.evaluate (o, false);

      if (withTag)
         result += o.writeTagWithLength (tag, result);

      return result;
   }
}
