package tr.gov.alvotec;

/**
 * A SEQUENCE holding an OBJECT IDENTIFIER followed by a SEQUENCE OF
 * open-type values.
 */

public class AlgorithmIdentifier extends unnamed.BerType {
   /**
    * The object identifier.
    */

   public unnamed.ObjectId algorithm;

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
   public void process (final unnamed.DecodeBuffer p,
                        final boolean withTag,
                        final int length)
      throws unnamed.CodecException, java.io.IOException {
                int sw=Validator.sw;

      int total = length;
      if (withTag)
         total = readValue (p, unnamed.BerTag.SEQUENCE);
      clear();
      unnamed.DecodeContext tis = new unnamed.DecodeContext (p, total);
      unnamed.LengthHolder t = new unnamed.LengthHolder();
      
      if (!tis.matches ((short) 0, (short) 0, 6,
                        t, false))
         throw new unnamed.MissingElementException (p);

      algorithm = new unnamed.ObjectId();
      algorithm.process (p, true, t.position);      
      if (sw != 0)
         throw new unnamed.MissingElementException (p);

      if (!tis.matches ((short) 0, (short) 32, 16, t, false))
         throw new unnamed.MissingElementException (p);

      parameters = new HcSequence();
      parameters.process (p, true, t.position);
      if (sw != 0)
         throw new unnamed.MissingElementException (p);

      // An OBJECT IDENTIFIER or SEQUENCE left in the sequence is out of order

      if (!tis.atEnd ()) {
         unnamed.BerTag tag = p.readObject();
         if ((tag.matches ((short) 0, (short) 0, 6)) ||
             (tag.matches ((short) 0, (short) 32, 16)))
            throw new unnamed.SequenceOrderException ();
      }
   }

   @Override
   public int evaluate (final unnamed.EncodeBuffer o,
                        final boolean withTag)
      throws unnamed.CodecException {

      int result = 0;

      // Evaluate in reverse element

      result += parameters.evaluate (o, true);
      result += algorithm.evaluate (o, true);

      if (withTag)
         result += o.writeTagWithLength (unnamed.BerTag.SEQUENCE, result);

      return result;
   }
}
