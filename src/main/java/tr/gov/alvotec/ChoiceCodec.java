package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BmpString;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.IntList;
import unnamed.InvalidChoiceException;
import unnamed.PrintableString;
import unnamed.TeletexString;
import unnamed.Utf8String;

public class ChoiceCodec extends ChoiceBase {

    @Override
    public void decode(Asn1Parser asn1parser, boolean isImplicit, int i) throws EngineException,
        IOException {
        int mode = Envelope.mode;
        Asn1Tag asn1Tag = new Asn1Tag();
        asn1parser.mark(8);
        int length = asn1parser.readTagAndLength(asn1Tag);

        if (asn1Tag.matches((short) 0, (short) 0, 12)) {
            asn1parser.rewind();
            Utf8String obj = new Utf8String();
            setElement(1, obj);
            element.process(asn1parser, true, length);
            if (obj.length() < 1 || obj.length() > 128) {
                throw new ConstraintException(messages[4], obj.length());
            }
            if (mode == 0) {
                return;
            }
        }
        if (asn1Tag.matches((short) 0, (short) 0, 19)) {
            asn1parser.rewind();
            PrintableString obj1 = new PrintableString();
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
            asn1parser.rewind();
            TeletexString obj2 = new TeletexString();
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
            asn1parser.rewind();
            IntList obj3 = new IntList();
            setElement(4, obj3);
            element.process(asn1parser, true, length);
            if (obj3.size() < 1 || obj3.size() > 128) {
                throw new ConstraintException(messages[3], obj3.size());
            }
            if (mode == 0) {
                return;
            }
        }
        if (asn1Tag.matches((short) 0, (short) 0, 30)) {
            asn1parser.rewind();
            BmpString obj4 = new BmpString();
            setElement(5, obj4);
            element.process(asn1parser, true, length);
            if (obj4.length() < 1 || obj4.length() > 128) {
                throw new ConstraintException(messages[0], obj4.length());
            }
            if (mode == 0) {
                return;
            }
        }
        throw new InvalidChoiceException(asn1parser, asn1Tag);
    }

    @Override
    public int encode(ByteWriter bytewriter, boolean flag) throws EngineException {
        int mode = Envelope.mode;
        int i = 0;
        Object obj;
        // Each case falls through to the next one when mode is set
        switch (selectedIdx) {
            case 1:
                obj = getElement();
                if (((Utf8String) obj).length() < 1 || ((Utf8String) obj).length() > 128) {
                    throw new ConstraintException(messages[4], ((Utf8String) obj).length());
                }
                i += ((Utf8String) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 2:
                obj = getElement();
                if (((PrintableString) obj).length() < 1 || ((PrintableString) obj).length() > 128) {
                    throw new ConstraintException(messages[1], ((PrintableString) obj).length());
                }
                i += ((PrintableString) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 3:
                obj = getElement();
                if (((TeletexString) obj).length() < 1 || ((TeletexString) obj).length() > 128) {
                    throw new ConstraintException(messages[2], ((TeletexString) obj).length());
                }
                i += ((TeletexString) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 4:
                obj = getElement();
                if (((IntList) obj).size() < 1 || ((IntList) obj).size() > 128) {
                    throw new ConstraintException(messages[3], ((IntList) obj).size());
                }
                i += ((IntList) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            case 5:
                obj = getElement();
                if (((BmpString) obj).length() < 1 || ((BmpString) obj).length() > 128) {
                    throw new ConstraintException(messages[0], ((BmpString) obj).length());
                }
                i += ((BmpString) obj).evaluate(bytewriter, true);
                if (mode == 0) {
                    return i;
                }

            default:
                throw new InvalidChoiceException();
        }
    }

    private static String[] messages;

    // Restores the message texts; each char is XORed with a five-value key
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[5];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int j = 0;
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
