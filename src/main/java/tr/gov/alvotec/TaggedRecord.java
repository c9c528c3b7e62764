package tr.gov.alvotec;

/**
 * The "SEQUENCE" class.  TaggedRecord represents a sequence in the
 * protocol.  It has all of the fields that are declared in the
 * protocol.  On decode, the optional fields are set to null if they
 * aren't present in the encoding; on encode, the optional fields that
 * are to be encoded must be non-null.
 */

public class TaggedRecord extends unnamed.AbstractCodec {

   /**
    * An element of the sequence.
    */

  public ContainerRecord header;

   /**
    * An element of the sequence.
    */

  public TypedChoice payload;

   /**
    * An element of the sequence.
    */

  public unnamed.GeneralizedTimeValue serial;

   /**
    * An optional component of the sequence.  Null if not present in
    * the encoding; need not be set to non-null to have a valid
    * instance of the class.
    */

  public unnamed.GeneralizedTimeValue optionalFirst;

   /**
    * An optional component of the sequence.  Null if not present in
    * the encoding; need not be set to non-null to have a valid
    * instance of the class.
    */

  public Extensions optionalSecond;

   public TaggedRecord () {}

   /**
    * Sets all fields to null so that this object can be reused.
    */

   public void clear () {
      header = null;
      payload = null;
      serial = null;
      optionalFirst = null;
      optionalSecond = null;
   }

   @Override
   public void process (final unnamed.Asn1Parser p,
                        final boolean withTag,
                        final int length)
      throws unnamed.EngineException, java.io.IOException {
                boolean strictModeSnapshot=Options.strictMode;

      int total = length;
      if (withTag)
         total = readValue (p, unnamed.Asn1Tag.SEQUENCE);

      clear();
      unnamed.BlockReader tis = new unnamed.BlockReader (p, total);
      unnamed.Cursor t = new unnamed.Cursor();

      if (!tis.matchTag
          ((short) 0, (short) 32, 16, t, false))
         throw new unnamed.MissingElementException (p);
      header = new ContainerRecord();
      header.process (p, true, t.value);
      if (strictModeSnapshot)
         throw new unnamed.MissingElementException (p);

      if (tis.atEnd())
         throw new unnamed.MissingElementException (p);
      unnamed.Asn1Tag tag = p.readObject();
      if (!((tag.matches((short) 128, (short) 0, 0))
       || (tag.matches((short) 128, (short) 32, 1))
       || (tag.matches((short) 128, (short) 0, 2))))
         throw new unnamed.MissingElementException (p);
      payload = new TypedChoice();
      payload.process (p, true, t.value);
      if (strictModeSnapshot)
         throw new unnamed.MissingElementException (p);

      if (!tis.matchTag ((short) 0, (short) 0, 24, t, false))
         throw new unnamed.MissingElementException (p);
      serial = new unnamed.GeneralizedTimeValue (true);
      serial.process (p, true, t.value);
      if (strictModeSnapshot)
         throw new unnamed.MissingElementException (p);

      if (tis.matchTag ((short) 128, (short) 32, 0, t, true)) {
      optionalFirst = new unnamed.GeneralizedTimeValue (true);
      optionalFirst.process (p, true, t.value);
      }

      if (tis.matchTag ((short) 128, (short) 32, 1, t, true)) {
      optionalSecond = new Extensions();
      optionalSecond.process (p, true, t.value);
      }

      if (unnamed.AbstractCodec.debugOn)
         Options.strictMode = !strictModeSnapshot;
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {

      int result = 0;

      // Evaluate in reverse item

      if (optionalSecond != null) {
         int optionalLength = optionalSecond.evaluate (o, true);
         result += optionalLength;
         result += o.writeTagFields
            ((short) 128,
             (short) 32,
             1,
             optionalLength);
      }

      if (optionalFirst != null) {
         int optionalLength = optionalFirst.evaluate (o, true);
         result += optionalLength;
         result += o.writeTagFields
            ((short) 128,
             (short) 32,
             0,
             optionalLength);
      }

      result += serial.evaluate (o, true);
      result += payload.evaluate (o, true);
      result += header.evaluate (o, true);

      if (withTag)
         result += o.writeTagWithLength (unnamed.Asn1Tag.SEQUENCE, result);

      return result;
   }
}
