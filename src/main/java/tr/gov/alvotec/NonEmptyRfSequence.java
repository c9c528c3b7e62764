package tr.gov.alvotec;

/**
 * The "SEQUENCE OF" class.  NonEmptyRfSequence is used in representing a series of sequences in the protocol
 * that are implemented using an open-ended (or, at least, loosely
 * defined upper bound) array or list of sequences in the definition.
 */

public class NonEmptyRfSequence extends unnamed.AbstractCodec {

   /**
    * An array of elements, which represents the object get for the
    * sequence.
    */

   public AccessDescription[] items = null;

   public NonEmptyRfSequence () {}

   @Override
   public void process (final unnamed.Asn1Parser p,
                        final boolean withTag,
                        final int length)
      throws unnamed.EngineException, java.io.IOException {
                int svr=Envelope.mode;

      int total = length;
      if (withTag)
         total = readValue (p, unnamed.Asn1Tag.SEQUENCE);

      java.util.LinkedList list = new java.util.LinkedList();
      unnamed.BlockReader tis = new unnamed.BlockReader (p, total);
      int elemLen = 0;
      while (!tis.atEnd()) {
         AccessDescription item = new AccessDescription();
         item.process (p, true, elemLen);
         list.add (item);
      if (svr != 0) break;
    }

      items = new AccessDescription[list.size()];
      list.toArray (items);

      // Check the bounds on list size

      if ((items.length < 1))
         throw new unnamed.ConstraintException
            (message, items.length);
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {
                int svm=Envelope.mode;

      int result = 0;

      // Check the bounds on list size

      if ((items.length < 1))
         throw new unnamed.ConstraintException
            (message, items.length);

      // Evaluate in reverse item

      for (int i = items.length - 1; i >= 0; i--) {
         result += items[i].evaluate (o, true);
      if (svm != 0) break;
    }

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }

private static String message
   = (String)""
;
}
