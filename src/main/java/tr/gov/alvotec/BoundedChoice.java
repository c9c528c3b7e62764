package tr.gov.alvotec;

public class BoundedChoice extends tr.gov.alvotec.ChoiceType {

    public BoundedChoice () {
    }

   @Override
   public void process (final unnamed.DecodeBuffer p,
                         final boolean withTag,
                         final int length)
      throws unnamed.CodecException, java.io.IOException {
                int s=Envelope.mode;

      int tl;

      unnamed.BerTag tag = new unnamed.BerTag();
      p.mark (8);
      tl = p.readTagAndLength (tag);

      if (tag.matches((short) 0, (short) 0, 12)) {
         p.readHeader();
         unnamed.Utf8Text e = new unnamed.Utf8Text();
         setElement (1, e);
         element.process (p, true, tl);
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintViolationException
               (messages[3], e.length());
      if (s == 0) return; }

      if (tag.matches((short) 0, (short) 0, 22)) {
         p.readHeader();
         unnamed.Persona e = new unnamed.Persona();
         setElement (2, e);
         element.process (p, true, tl);
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintViolationException
               (messages[2], e.length());
      if (s == 0) return; }

      if (tag.matches((short) 0, (short) 0, 26)) {
         p.readHeader();
         unnamed.MA e = new unnamed.MA();
         setElement (3, e);
         element.process (p, true, tl);
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintViolationException
               (messages[1], e.length());
      if (s == 0) return; }

      if (tag.matches((short) 0, (short) 0, 30)) {
         p.readHeader();
         unnamed.Name e = new unnamed.Name();
         setElement (4, e);
         element.process (p, true, tl);
         if ((e.length() < 1) ||
             (e.length() > 200))
            throw new unnamed.ConstraintViolationException
               (messages[0], e.length());
      if (s == 0) return; }

      throw new unnamed.InvalidChoiceException (p, tag);
   }

   @Override
   public int evaluate (final unnamed.EncodeBuffer o,
                        final boolean withTag)
      throws unnamed.CodecException {
                int sl=Envelope.mode;

      int result = 0;

      switch (choiceId) {
      case 1 :
        {
            unnamed.Utf8Text e = (unnamed.Utf8Text)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintViolationException
                  (messages[3], e.length());

            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      case 2 :
        {
            unnamed.Persona e = (unnamed.Persona)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintViolationException
                  (messages[2], e.length());

            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      case 3 :
        {
            unnamed.MA e = (unnamed.MA)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintViolationException
                  (messages[1], e.length());

            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      case 4 :
        {
            unnamed.Name e = (unnamed.Name)getElement();
            
            // Check the bounds on choice value

               if ((e.length() < 1) ||
               (e.length() > 200))
               throw new unnamed.ConstraintViolationException
                  (messages[0], e.length());

            result += e.evaluate (o, true);
            if (sl == 0) return result;
        }

      default:
         throw new unnamed.InvalidChoiceException  ();

      }
   }

private static String[] messages
   = new String[] { (String)"",
(String)"",
(String)"",
(String)""};
}
