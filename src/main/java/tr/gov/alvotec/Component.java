package tr.gov.alvotec;

/**
 * The "SEQUENCE" class.  Component represents a sequence in the
 * protocol.  It has all of the fields that are declared in the
 * protocol.  On decode, the optional fields are set to null if they
 * aren't present in the encoding; on encode, the optional fields that
 * are to be encoded must be non-null.
 */

public class Component extends unnamed.BerType {

   /**
    * An element of the sequence.
    */

  public unnamed.ObjectId algorithm;

   /**
    * An optional component of the sequence.  Null if not present in
    * the encoding; need not be set to non-null to have a valid
    * instance of the class.
    */

  public ItemList3 value;

   public Component () {}

   /**
    * Sets all fields to null so that this object can be reused.
    */

   public void clear () {
      algorithm = null;
      value = null;
   }

   @Override
   public void process (final unnamed.DecodeBuffer p,
                        final boolean withTag,
                        final int length)
      throws unnamed.CodecException, java.io.IOException {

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
      if (Envelope.mode != 0)
         throw new unnamed.MissingElementException (p);

      if (tis.matches ((short) 0, (short) 32, 16, t, false)) {
      value = new ItemList3();
      value.process (p, true, t.position);
   }
   }

   @Override
   public int evaluate (final unnamed.EncodeBuffer o,
                        final boolean withTag)
      throws unnamed.CodecException {

      int result = 0;

      // Evaluate in reverse item

      if (value != null) {
         result += value.evaluate (o, true);
      }

      result += algorithm.evaluate (o, true);

      if (withTag)
         result += o.writeTagWithLength (unnamed.BerTag.SEQUENCE, result);

      return result;
   }
}
