package tr.gov.alvotec;

/**
 * The "SEQUENCE OF" class.  HcSequence is used in representing a series of sequences in the protocol
 * that are implemented using an open-ended (or, at least, loosely
 * defined upper bound) array or list of sequences in the definition.
 */

public class HcSequence extends unnamed.AbstractCodec {

   /**
    * An array of elements, which represents the object get for the
    * sequence.
    */

   public unnamed.OpenValue[] entries = null;

   public HcSequence () {}

   @Override
   public void process (final unnamed.Asn1Parser p,
                        final boolean withTag,
                        final int length)
      throws unnamed.EngineException, java.io.IOException {
                int svf=Validator.sw;

      int total = length;
      if (withTag)
         total = readValue (p, unnamed.Asn1Tag.SEQUENCE);

      java.util.LinkedList list = new java.util.LinkedList();
      unnamed.BlockReader tis = new unnamed.BlockReader (p, total);
      int elemLen = 0;
      while (!tis.atEnd()) {
         unnamed.OpenValue item = new unnamed.OpenValue();
         item.process (p, true, elemLen);
         list.add (item);
      if (svf != 0) break;
    }

      entries = new unnamed.OpenValue[list.size()];
      list.toArray (entries);
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {
                int svw=Validator.sw;

      int result = 0;

      // Evaluate in reverse element

      for (int i = entries.length - 1; i >= 0; i--) {
         result += entries[i].evaluate (o, true);
      if (svw != 0) break;
    }

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }
}
