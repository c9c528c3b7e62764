/*
 * Decodes and encodes a choice among five character-string types, numbered 1 to 5 as choice ids:
 * UTF8String (universal tag 12), PrintableString (19), TeletexString (20), UniversalString (28)
 * and BMPString (30). process peeks at the next tag, rewinds, and lets the matching string value
 * parse the whole element. evaluate re-encodes the stored element according to choiceId. Both
 * directions require the chosen value to have a length of 1 to 128. Any other tag or id raises
 * InvalidFieldException.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BmpStringValue;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.UniversalStringValue;
import unnamed.InvalidFieldException;
import unnamed.PrintableStringValue;
import unnamed.TeletexStringValue;
import unnamed.Utf8StringValue;

public class ChoiceCodec extends ChoiceBase {

    @Override
    public void process(Asn1Parser asn1parser, boolean isImplicit, int i) throws EngineException,
        IOException {
        int mode = Envelope.mode;
        Asn1Tag asn1Tag = new Asn1Tag();
        // Marking before the header lets reset() rewind, so the chosen string element reads its
        // own tag and length again when processed with true.
        asn1parser.mark(8);
        // The tag read here only picks the alternative; the length is passed on to the element.
        int length = asn1parser.readTagAndLength(asn1Tag);

        if (asn1Tag.matches((short) 0, (short) 0, 12)) {
            asn1parser.reset();
            Utf8StringValue obj = new Utf8StringValue();
            // The id given to setElement must be the number evaluate switches on for this string
            // type, because evaluate casts by that id.
            setElement(1, obj);
            element.process(asn1parser, true, length);
            // Length is checked after parsing. A 200-character UTF8String is read in full and then
            // rejected with ConstraintException carrying messages[4] and 200. An empty one fails
            // the same way with 0.
            if (obj.length() < 1 || obj.length() > 128) {
                throw new ConstraintException(messages[4], obj.length());
            }
            if (mode == 0) {
                return;
            }
        }
        if (asn1Tag.matches((short) 0, (short) 0, 19)) {
            asn1parser.reset();
            PrintableStringValue obj1 = new PrintableStringValue();
            setElement(2, obj1);
            element.process(asn1parser, true, length);
            if (obj1.length() < 1 || obj1.length() > 128) {
                throw new ConstraintException(messages[1], obj1.length());
            }
            if (mode == 0) {
                return;
            }
        }
        if (asn1Tag.matches((short) 0, (short) 0, 20)) {
            asn1parser.reset();
            TeletexStringValue obj2 = new TeletexStringValue();
            setElement(3, obj2);
            element.process(asn1parser, true, length);
            if (obj2.length() < 1 || obj2.length() > 128) {
                throw new ConstraintException(messages[2], obj2.length());
            }
            if (mode == 0) {
                return;
            }
        }
        if (asn1Tag.matches((short) 0, (short) 0, 28)) {
            asn1parser.reset();
            UniversalStringValue obj3 = new UniversalStringValue();
            setElement(4, obj3);
            element.process(asn1parser, true, length);
            if (obj3.length() < 1 || obj3.length() > 128) {
                throw new ConstraintException(messages[3], obj3.length());
            }
            if (mode == 0) {
                return;
            }
        }
        if (asn1Tag.matches((short) 0, (short) 0, 30)) {
            asn1parser.reset();
            BmpStringValue obj4 = new BmpStringValue();
            setElement(5, obj4);
            element.process(asn1parser, true, length);
            if (obj4.length() < 1 || obj4.length() > 128) {
                throw new ConstraintException(messages[0], obj4.length());
            }
            if (mode == 0) {
                return;
            }
        }
        // Reached when the tag matches none of the five universal string tags, for example an
        // IA5String with tag 22.
        throw new InvalidFieldException(asn1parser, asn1Tag);
    }

    @Override
    public int evaluate(ByteWriter bytewriter, boolean flag) throws EngineException {
        int mode = Envelope.mode;
        int i = 0;
        Object obj;
        // Each case falls through to the next one when mode is set
        switch (choiceId) {
            case 1:
                obj = getElement();
                // The same 1 to 128 bound as in process is checked again, so a value set directly
                // by a caller cannot be encoded outside it.
                if (((Utf8StringValue) obj).length() < 1 || ((Utf8StringValue) obj).length() > 128) {
                    throw new ConstraintException(messages[4], ((Utf8StringValue) obj).length());
                }
                // Encoded with its own tag, since the choice adds no wrapper; the returned count
                // is the element's full encoded size.
                i += ((Utf8StringValue) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 2:
                obj = getElement();
                if (((PrintableStringValue) obj).length() < 1 || ((PrintableStringValue) obj).length() > 128) {
                    throw new ConstraintException(messages[1], ((PrintableStringValue) obj).length());
                }
                i += ((PrintableStringValue) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 3:
                obj = getElement();
                if (((TeletexStringValue) obj).length() < 1 || ((TeletexStringValue) obj).length() > 128) {
                    throw new ConstraintException(messages[2], ((TeletexStringValue) obj).length());
                }
                i += ((TeletexStringValue) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 4:
                obj = getElement();
                if (((UniversalStringValue) obj).length() < 1 || ((UniversalStringValue) obj).length() > 128) {
                    throw new ConstraintException(messages[3], ((UniversalStringValue) obj).length());
                }
                i += ((UniversalStringValue) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 5:
                obj = getElement();
                if (((BmpStringValue) obj).length() < 1 || ((BmpStringValue) obj).length() > 128) {
                    throw new ConstraintException(messages[0], ((BmpStringValue) obj).length());
                }
                i += ((BmpStringValue) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            // Any id outside 1 to 5 ends here.
            default:
                throw new InvalidFieldException();
        }
    }

    /**
     * Message indexes do not follow the choice ids: index 4 is used for UTF8String, 1 for
     * PrintableString, 2 for TeletexString, 3 for UniversalString and 0 for BMPString.
     */
    private static String[] messages;

    // Restores the message texts; each char is XORed with a five-value key
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[5];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int j = 0;
            if (chars.length > 0)
            do {
                int key;
                switch (j % 5) {
                case 0:
                    key = 5;
                    break;

                case 1:
                    key = 49;
                    break;

                case 2:
                    key = 71;
                    break;

                case 3:
                    key = 52;
                    break;

                default:
                    key = 56;
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
                j++;
            } while (j < chars.length);
            decoded[n] = (new String(chars)).intern();
        }
        messages = decoded;
    }
}
