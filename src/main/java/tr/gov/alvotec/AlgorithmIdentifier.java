package tr.gov.alvotec;

/**
 * A SEQUENCE holding an OBJECT IDENTIFIER followed by a SEQUENCE OF
 * open-type values.
 */

public class AlgorithmIdentifier extends unnamed.AbstractCodec {
   /**
    * The object identifier.
    */

   public unnamed.ObjectIdentifier algorithm;

   /**
    * The parameters, a sequence of open-type values.
    */

   public HcSequence  parameters;

   /**
    * Sets all fields to null so that this object can be reused.
    */

   public void clear () {
      algorithm = null;
      parameters = null;
   }

   @Override
   public void process (final unnamed.Asn1Parser p,
                        final boolean withTag,
                        final int length)
      throws unnamed.EngineException, java.io.IOException {
                int sw=Validator.sw;

      int total = length;
      if (withTag)
         total = readValue (p, unnamed.Asn1Tag.SEQUENCE);
      clear();
      unnamed.BlockReader tis = new unnamed.BlockReader (p, total);
      unnamed.Cursor t = new unnamed.Cursor();
      
      if (!tis.matchTag ((short) 0, (short) 0, 6,
                        t, false))
         throw new unnamed.MissingElementException (p);

      algorithm = new unnamed.ObjectIdentifier();
      algorithm.process (p, true, t.value);      
      if (sw != 0)
         throw new unnamed.MissingElementException (p);

      if (!tis.matchTag ((short) 0, (short) 32, 16, t, false))
         throw new unnamed.MissingElementException (p);

      parameters = new HcSequence();
      parameters.process (p, true, t.value);
      if (sw != 0)
         throw new unnamed.MissingElementException (p);

      // An OBJECT IDENTIFIER or SEQUENCE left in the sequence is out of order

      if (!tis.atEnd ()) {
         unnamed.Asn1Tag tag = p.readObject();
         if ((tag.matches ((short) 0, (short) 0, 6)) ||
             (tag.matches ((short) 0, (short) 32, 16)))
            throw new unnamed.UnexpectedElementException ();
      }
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {

      int result = 0;

      // Evaluate in reverse element

      result += parameters.evaluate (o, true);
      result += algorithm.evaluate (o, true);

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }
}
