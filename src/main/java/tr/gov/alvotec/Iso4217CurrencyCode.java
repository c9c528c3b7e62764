/*
 * Decodes and encodes a currency code given either as an INTEGER from 1 to 999 or as a
 * PrintableString of exactly three characters. process reads the next tag, rewinds, and lets the
 * matching alternative decode itself in full, recording it as choice 1 or 2 through setElement.
 * evaluate picks the alternative by choiceId and checks the same limits before writing. Any other
 * tag, and any choiceId other than 1 or 2, raises InvalidFieldException.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.LongValue;
import unnamed.PrintableStringValue;

/**
 * CHOICE alternative between INTEGER (tag 2) and PrintableString (tag 19).
 */
public class Iso4217CurrencyCode extends ChoiceBase {

    private static String[] messages;

    /**
     * Control flag, flipped after decoding when AbstractCodec.toggled is set.
     */
    public static boolean strict;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
    }

    public Iso4217CurrencyCode() {
    }

    /** Reverses the XOR masking of a stored message. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0)
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }


    @Override
    public void process(Asn1Parser ab, boolean explicit,  int length)
            throws EngineException, IOException {

        boolean flag = strict;

        Asn1Tag tag = new Asn1Tag();
        // Marking before the header is read lets reset return to the tag, so each alternative,
        // called with explicit true, rereads its own tag and length.
        ab.mark(8);
        int ln = ab.readTagAndLength(tag);

        decoded: {
            if (tag.matches((short) 0, (short) 0, 2)) {
                ab.reset();
                LongValue akm = new LongValue();
                setElement(1, akm);
                element.process(ab, true, ln);
                // The limit is checked after decoding: 978 is kept, while 0 or 1000 raises
                // ConstraintException with messages[1].
                if (akm.value < 1L || akm.value > 999L) {
                  throw  new ConstraintException(messages[1], akm.value);
                }
                if (!flag) break decoded;
            }
            if (tag.matches((short) 0, (short) 0, 19)) {
                ab.reset();
                PrintableStringValue r = new PrintableStringValue();
                setElement(2, r);
                element.process(ab, true, ln);
                // Length is counted in characters, so a two-letter value such as "EU" fails with
                // messages[0] and the length 2.
                if (r.length() != 3) {
                    throw  new ConstraintException(messages[0], r.length());
                }
                if (!flag) break decoded;
            }

            // Reached when the tag is neither a universal INTEGER nor a PrintableString; the
            // exception carries that tag.
            throw new InvalidFieldException(ab, tag);
        }
        if (AbstractCodec.toggled) {
            strict = !flag;
        }
    }

    @Override
    public int evaluate(ByteWriter ba, boolean explicit)
            throws EngineException {

        boolean flag = strict;
        int length = 0;

        switch (choiceId) {
            case 1:
                LongValue l = (LongValue)getElement();
                // Encoding repeats the decoding limits, so a value set directly on the element
                // still cannot be written outside 1 to 999.
                if (l.value < 1L || l.value > 999L) {
                  throw  new ConstraintException(messages[1], l.value);
                }
                length += l.evaluate(ba, true);
                if (!flag) return length;


            case 2:
                PrintableStringValue r = (PrintableStringValue)getElement();
                if (r.length() != 3) {
                    throw  new ConstraintException(messages[0], r.length());
                }
                length += r.evaluate(ba, true);
                if (!flag) return length;
                break;


            default:
                break;
        }

        throw new InvalidFieldException();


    }


}
