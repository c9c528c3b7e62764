/*
 * Decodes and encodes a choice between a NumericString and a PrintableString, each limited to 1 to
 * 16 characters. process peeks at the next tag, rewinds, and decodes the alternative whose tag
 * matches. It then checks the length bound. evaluate picks the alternative from choiceId and
 * checks the same bound before writing. ConstraintException uses the message s[1] for the numeric
 * form and s[0] for the printable form.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.NumericStringValue;
import unnamed.PrintableStringValue;

/**
 * Choice between two string types, each limited to 1..16 characters.
 */
public class PrivateDomainName extends ChoiceBase {

    /**
     * mark(8) and reset() let the tag and length be read for dispatch and then rewound, so the
     * chosen element reads its own header again. i carries the length read during the peek.
     */
    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        int state = Envelope.state;
        Asn1Tag peekTag = new Asn1Tag();
        parser.mark(8);
        int i = parser.readTagAndLength(peekTag);
        if (peekTag.matches((short) 0, (short) 0, 18)) {
            parser.reset();
            NumericStringValue temp = new NumericStringValue();
            setElement(1, temp);
            element.process(parser, true, i);
            // The bound is checked after decoding. A 17-character NumericString decodes fully and
            // then raises ConstraintException with length 17, and so does an empty one with length
            // 0.
            if (temp.length() >= 1 && temp.length() <= 16) {
                if (state == 0) {
                    return;
                }
            } else {
                throw (new ConstraintException(s[1], temp.length()));
            }
        }
        // Universal tag 19 is PrintableString; tag 18 above is NumericString.
        if (peekTag.matches((short) 0, (short) 0, 19)) {
            parser.reset();
            PrintableStringValue temp = new PrintableStringValue();
            setElement(2, temp);
            element.process(parser, true, i);
            if (temp.length() >= 1 && temp.length() <= 16) {
                if (state == 0) {
                    return;
                }
            } else {
                throw (new ConstraintException(s[0], temp.length()));
            }
        }
        // Any tag other than 18 or 19 is not a valid alternative.
        throw (new InvalidFieldException(parser, peekTag));
    }

    /**
     * The length bound is checked before encoding, so a value outside 1 to 16 raises
     * ConstraintException instead of being written. choiceId values other than 1 or 2 raise
     * InvalidFieldException.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int state = Envelope.state;
        int size = 0;
        switch (choiceId) {
            case 1:
                NumericStringValue tmpNumeric = (NumericStringValue) getElement();
                if (tmpNumeric.length() >= 1 && tmpNumeric.length() <= 16) {
                    size += tmpNumeric.evaluate(writer, true);
                    if (state == 0) {
                        return size;
                    }
                } else {
                    throw (new ConstraintException(s[1], tmpNumeric.length()));
                }
            case 2:
                PrintableStringValue tmpPrintable = (PrintableStringValue) getElement();
                if (tmpPrintable.length() >= 1 && tmpPrintable.length() <= 16) {
                    size += tmpPrintable.evaluate(writer, true);
                    if (state == 0) {
                        return size;
                    }
                } else {
                    throw (new ConstraintException(s[0], tmpPrintable.length()));
                }
            default:
                throw (new InvalidFieldException());
        }
    }

    /**
     * Constraint messages built once in the static initializer: index 0 for the printable form,
     * index 1 for the numeric form.
     */
    private static String[] s;

    static {
        String[] strings = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0, len = chars.length; ; i++) {
            if (len <= i) break;
            chars[i] ^= "l\001*W0".charAt(i % 5);
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; ; i++) {
            if (len <= i) break;
            chars[i] ^= "l\001*W0".charAt(i % 5);
        }
        strings[1] = new String(chars).intern();

        s = strings;
    }
}
