package tr.gov.alvotec;

/**
 * A value encoded under the tag held by its base class.
 */

public class TaggedWrapper extends unnamed.TaggedType {

   @Override
   public void process (final unnamed.DecodeBuffer p,
                        final boolean withTag,
                        final int length)
      throws unnamed.CodecException, java.io.IOException {

      super.process (p, withTag, length);
   }

   @Override
   public int evaluate (final unnamed.EncodeBuffer o,
                        final boolean withTag)
      throws unnamed.CodecException {
      int result = super.evaluate (o, false);

      if (withTag)
         result += o.writeTagWithLength (tag, result);

      return result;
   }
}
