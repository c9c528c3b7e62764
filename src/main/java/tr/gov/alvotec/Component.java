package tr.gov.alvotec;

/**
 * The "SEQUENCE" class.  Component represents a sequence in the
 * protocol.  It has all of the fields that are declared in the
 * protocol.  On decode, the optional fields are set to null if they
 * aren't present in the encoding; on encode, the optional fields that
 * are to be encoded must be non-null.
 */

public class Component extends unnamed.AbstractCodec {

   /**
    * An element of the sequence.
    */

  public unnamed.ObjectIdentifier algorithm;

   /**
    * An optional component of the sequence.  Null if not present in
    * the encoding; need not be set to non-null to have a valid
    * instance of the class.
    */

  public PolicyQualifiers value;

   public Component () {}

   /**
    * Sets all fields to null so that this object can be reused.
    */

   public void clear () {
      algorithm = null;
      value = null;
   }

   @Override
   public void process (final unnamed.Asn1Parser p,
                        final boolean withTag,
                        final int length)
      throws unnamed.EngineException, java.io.IOException {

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
      if (Envelope.mode != 0)
         throw new unnamed.MissingElementException (p);

      if (tis.matchTag ((short) 0, (short) 32, 16, t, false)) {
      value = new PolicyQualifiers();
      value.process (p, true, t.value);
   }
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {

      int result = 0;

      // Evaluate in reverse item

      if (value != null) {
         result += value.evaluate (o, true);
      }

      result += algorithm.evaluate (o, true);

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }
}
