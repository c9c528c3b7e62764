package tr.gov.alvotec;

/**
 * The "SEQUENCE OF" class.  UfSequence2 is used in representing a series of sequences in the protocol
 * that are implemented using an open-ended (or, at least, loosely
 * defined upper bound) array or list of sequences in the definition.
 */

public class UfSequence2 extends unnamed.AbstractCodec {

   /**
    * An array of elements, which represents the object get for the
    * sequence.
    */

   public ExtensionRecord[] items = null;

   public UfSequence2 () {}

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
         ExtensionRecord item = new ExtensionRecord();
         item.process (p, true, elemLen);
         list.add (item);
      if (sv != 0) break;
    }

      items = new ExtensionRecord[list.size()];
      list.toArray (items);
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {
                int sv=Validator.sw;

      int result = 0;

      // Evaluate in reverse element

      for (int i = items.length - 1; i >= 0; i--) {
         result += items[i].evaluate (o, true);
      if (sv != 0) break;
    }

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }
}
