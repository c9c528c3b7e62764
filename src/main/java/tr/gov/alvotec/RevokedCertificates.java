package tr.gov.alvotec;

/**
 * The "SEQUENCE OF" class.  RevokedCertificates is used in representing a series of sequences in the protocol
 * that are implemented using an open-ended (or, at least, loosely
 * defined upper bound) array or list of sequences in the definition.
 */

public class RevokedCertificates extends unnamed.AbstractCodec {

   /**
    * An array of elements, which represents the object get for the
    * sequence.
    */

   public RevokedCertificate[] items = null;

   public RevokedCertificates () {}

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
      // Reads until the block ends; an empty SEQUENCE yields a zero-length array, not null.
      while (!tis.atEnd()) {
         RevokedCertificate item = new RevokedCertificate();
         // elemLen stays 0; with explicit set, RevokedCertificate reads its own SEQUENCE header
         // and ignores this length.
         item.process (p, true, elemLen);
         list.add (item);
      if (sv != 0) break;
    }

      items = new RevokedCertificate[list.size()];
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
         // The writer fills from the end, so writing the last item first keeps list order in the
         // output.
         result += items[i].evaluate (o, true);
      if (sv != 0) break;
    }

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }
}
