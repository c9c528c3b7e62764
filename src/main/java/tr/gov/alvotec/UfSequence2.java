package tr.gov.alvotec;

/**
 * The "SEQUENCE OF" class.  UfSequence2 is used in representing a series of sequences in the protocol
 * that are implemented using an open-ended (or, at least, loosely
 * defined upper bound) array or list of sequences in the definition.
 */

public class UfSequence2 extends unnamed.BerType {

   /**
    * An array of elements, which represents the object get for the
    * sequence.
    */

   public Update[] items = null;

   public UfSequence2 () {}

   @Override
   public void process (final unnamed.DecodeBuffer p,
                        final boolean withTag,
                        final int length)
      throws unnamed.CodecException, java.io.IOException {
                int sv=Validator.sw;

      int total = length;
      if (withTag)
         total = readValue (p, unnamed.BerTag.SEQUENCE);

      java.util.LinkedList list = new java.util.LinkedList();
      unnamed.DecodeContext tis = new unnamed.DecodeContext (p, total);
      int elemLen = 0;
      while (!tis.atEnd()) {
         Update item = new Update();
         item.process (p, true, elemLen);
         list.add (item);
      if (sv != 0) break;
    }

      items = new Update[list.size()];
      list.toArray (items);
   }

   @Override
   public int evaluate (final unnamed.EncodeBuffer o,
                        final boolean withTag)
      throws unnamed.CodecException {
                int sv=Validator.sw;

      int result = 0;

      // Evaluate in reverse element

      for (int i = items.length - 1; i >= 0; i--) {
         result += items[i].evaluate (o, true);
      if (sv != 0) break;
    }

      if (withTag)
         result += o.writeTagWithLength (unnamed.BerTag.SEQUENCE, result);

      return result;
   }
}
