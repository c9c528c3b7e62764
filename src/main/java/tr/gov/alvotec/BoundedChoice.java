/*
 * Decodes and encodes a CHOICE between four string types, told apart by their universal tag:
 * UTF8String, IA5String, VisibleString and BMPString. Decoding peeks at the tag, picks the
 * matching alternative and records it through setElement with ids 1 to 4. Encoding uses that id to
 * cast the stored element back to its type. Both directions enforce the same length range of 1 to
 * 200 on the chosen string.
 */
package tr.gov.alvotec;

public class BoundedChoice extends unnamed.ChoiceBase {

    public BoundedChoice () {
    }

   @Override
   public void process (final unnamed.Asn1Parser p,
                         final boolean withTag,
                         final int length)
      throws unnamed.EngineException, java.io.IOException {
                int s=Envelope.mode;

      int tl;

      unnamed.Asn1Tag tag = new unnamed.Asn1Tag();
      // The tag is read only to choose an alternative; mark lets reset() rewind so the chosen
      // element then decodes the whole tag, length and value itself.
      p.mark (8);
      tl = p.readTagAndLength (tag);

      // Universal primitive tag 12 is UTF8String and is stored as choice id 1.
      if (tag.matches((short) 0, (short) 0, 12)) {
         p.reset();
         unnamed.Utf8StringValue e = new unnamed.Utf8StringValue();
         setElement (1, e);
         element.process (p, true, tl);
         // Checked after decoding, so an empty string fails with length 0, and a 201-character
         // string fails with 201.
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintException
               (messages[3], e.length());
      if (s == 0) return; }

      // Universal tag 22 is IA5String, choice id 2.
      if (tag.matches((short) 0, (short) 0, 22)) {
         p.reset();
         unnamed.Ia5StringValue e = new unnamed.Ia5StringValue();
         setElement (2, e);
         element.process (p, true, tl);
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintException
               (messages[2], e.length());
      if (s == 0) return; }

      // Universal tag 26 is VisibleString, choice id 3.
      if (tag.matches((short) 0, (short) 0, 26)) {
         p.reset();
         unnamed.VisibleStringValue e = new unnamed.VisibleStringValue();
         setElement (3, e);
         element.process (p, true, tl);
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintException
               (messages[1], e.length());
      if (s == 0) return; }

      // Universal tag 30 is BMPString, choice id 4.
      if (tag.matches((short) 0, (short) 0, 30)) {
         p.reset();
         unnamed.BmpStringValue e = new unnamed.BmpStringValue();
         setElement (4, e);
         element.process (p, true, tl);
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintException
               (messages[0], e.length());
      if (s == 0) return; }

      // Reached when the tag matches none of the four alternatives.
      throw new unnamed.InvalidFieldException (p, tag);
   }

   @Override
   public int evaluate (final unnamed.ByteWriter o,
                        final boolean withTag)
      throws unnamed.EngineException {
                int sl=Envelope.mode;

      int result = 0;

      // The choiceId set during decoding, or by the caller before encoding, selects which cast and
      // bound check apply; any id outside 1 to 4 falls to the default and throws.
      switch (choiceId) {
      case 1 :
        {
            unnamed.Utf8StringValue e = (unnamed.Utf8StringValue)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintException
                  (messages[3], e.length());

            // The alternative writes its own universal tag; the withTag argument is not consulted,
            // so the choice adds no tag of its own.
            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      case 2 :
        {
            unnamed.Ia5StringValue e = (unnamed.Ia5StringValue)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintException
                  (messages[2], e.length());

            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      case 3 :
        {
            unnamed.VisibleStringValue e = (unnamed.VisibleStringValue)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintException
                  (messages[1], e.length());

            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      case 4 :
        {
            unnamed.BmpStringValue e = (unnamed.BmpStringValue)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintException
                  (messages[0], e.length());

            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      default:
         throw new unnamed.InvalidFieldException  ();

      }
   }

/**
 * Indexed in reverse order of the alternatives: UTF8String uses entry 3 and BMPString uses entry
 * 0.
 */
private static String[] messages
   = new String[] { (String)"",
(String)"",
(String)"",
(String)""};
}
