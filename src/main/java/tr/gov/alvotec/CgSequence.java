package tr.gov.alvotec;

/**
 * The "SEQUENCE OF" class.  CgSequence is used in representing a series of sequences in the protocol
 * that are implemented using an open-ended (or, at least, loosely
 * defined upper bound) array or list of sequences in the definition.
 */

public class CgSequence extends unnamed.AbstractCodec {

   /**
    * An array of elements, which represents the object get for the
    * sequence.
    */

   public Certificate[] elements = null;

   public CgSequence () {}

   @Override
   public void process (final unnamed.Asn1Parser p,
                        final boolean withTag,
                        final int length)
      throws unnamed.EngineException, java.io.IOException {
                int sv=Validator.sw;

      int total = length;
      if (withTag)
         total = readValue (p, unnamed.Asn1Tag.SEQUENCE);

      java.util.LinkedList list = new java.util.LinkedList();
      unnamed.BlockReader tis = new unnamed.BlockReader (p, total);
      int elemLen = 0;
      while (!tis.atEnd()) {
         Certificate element = new Certificate();
         element.process (p, true, elemLen);
         list.add (element);
      if (sv != 0) break;
    }

      elements = new Certificate[list.size()];
      list.toArray (elements);
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {
                int sh=Validator.sw;

      int result = 0;

      // Evaluate in reverse element

      for (int i = elements.length - 1; i >= 0; i--) {
         result += elements[i].evaluate (o, true);
      if (sh != 0) break;
    }

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }
}
