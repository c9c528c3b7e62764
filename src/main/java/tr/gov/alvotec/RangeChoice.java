/*
 * Decodes and encodes a CHOICE among five string types, recording the chosen one as choiceId 1 to
 * 5 through setElement. The length bound is checked on both read and write. Decoding peeks at the
 * tag and length, rewinds, and lets the matching string type read its own header again. Encoding
 * switches on the stored choiceId. Error text for the bound comes from the static messages table,
 * whose index order differs from choiceId order.
 */
package tr.gov.alvotec;

import java.io.IOException;

/**
 * Choice between five string types; the chosen value must hold 1 to 32768 characters.
 */
public class RangeChoice extends unnamed.ChoiceBase {

    @Override
    public void process(unnamed.Asn1Parser parser, boolean explicit, int implicitLength) throws unnamed.EngineException, IOException {
        // Envelope.mode is shared static state; when it is non-zero, a matched branch does not
        // return, and control goes on through the later tag checks to the final exception.
        boolean flag = Envelope.mode != 0;
        unnamed.Asn1Tag asn1tag = new unnamed.Asn1Tag();
        // mark and reset let the chosen value read the tag and length again itself, so
        // readTagAndLength here only peeks.
        parser.mark(8);
        int elementLength = parser.readTagAndLength(asn1tag);
        // Tag 12 is UTF8String, stored as choiceId 1, and its bound errors use messages[1].
        if (asn1tag.matches((short) 0, (short) 0, 12)) {
            parser.reset();
            unnamed.Utf8StringValue value = new unnamed.Utf8StringValue();
            setElement(1, value);
            element.process(parser, true, elementLength);
            // The length is checked after decoding, so an empty value (0) or one of 32769
            // characters is rejected, and the exception carries the actual length.
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[1], value.length());
            if (!flag) return;
        }
        // Tags 19, 20, 28 and 30 (PrintableString, TeletexString, UniversalString, BMPString)
        // follow the same pattern as choiceIds 2 to 5, using messages 0, 2, 3 and 4.
        if (asn1tag.matches((short) 0, (short) 0, 19)) {
            parser.reset();
            unnamed.PrintableStringValue value = new unnamed.PrintableStringValue();
            setElement(2, value);
            element.process(parser, true, elementLength);
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[0], value.length());
            if (!flag) return;
        }
        if (asn1tag.matches((short) 0, (short) 0, 20)) {
            parser.reset();
            unnamed.TeletexStringValue value = new unnamed.TeletexStringValue();
            setElement(3, value);
            element.process(parser, true, elementLength);
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[2], value.length());
            if (!flag) return;
        }
        if (asn1tag.matches((short) 0, (short) 0, 28)) {
            parser.reset();
            unnamed.UniversalStringValue value = new unnamed.UniversalStringValue();
            setElement(4, value);
            element.process(parser, true, elementLength);
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[3], value.length());
            if (!flag) return;
        }
        if (asn1tag.matches((short) 0, (short) 0, 30)) {
            parser.reset();
            unnamed.BmpStringValue value = new unnamed.BmpStringValue();
            setElement(5, value);
            element.process(parser, true, elementLength);
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[4], value.length());
            if (!flag) return;
        }
        // Reached for any other tag, and also after a matched branch when the mode flag is set.
        throw new unnamed.InvalidFieldException(parser, asn1tag);
    }

    @Override
    public int evaluate(unnamed.ByteWriter writer, boolean explicit) throws unnamed.EngineException {
        // This is the same shared flag as in process: when it is zero, each case returns its own
        // length; otherwise control falls through into the next case.
        boolean flag = Envelope.mode != 0;
        int length = 0;
        // choiceId must match the element stored by setElement, since each case casts getElement()
        // to that case's type; values outside 1 to 5 reach the default.
        switch (choiceId) {
        case 1: {
            unnamed.Utf8StringValue value = (unnamed.Utf8StringValue) getElement();
            // The check comes before writing, so a value built in memory outside 1 to 32768
            // characters is never encoded.
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[1], value.length());
            length += value.evaluate(writer, true);
            if (!flag) return length;
        }
        case 2: {
            unnamed.PrintableStringValue value = (unnamed.PrintableStringValue) getElement();
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[0], value.length());
            length += value.evaluate(writer, true);
            if (!flag) return length;
        }
        case 3: {
            unnamed.TeletexStringValue value = (unnamed.TeletexStringValue) getElement();
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[2], value.length());
            length += value.evaluate(writer, true);
            if (!flag) return length;
        }
        case 4: {
            unnamed.UniversalStringValue value = (unnamed.UniversalStringValue) getElement();
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[3], value.length());
            length += value.evaluate(writer, true);
            if (!flag) return length;
        }
        case 5: {
            unnamed.BmpStringValue value = (unnamed.BmpStringValue) getElement();
            if (value.length() < 1 || value.length() > 32768) throw new unnamed.ConstraintException(messages[4], value.length());
            length += value.evaluate(writer, true);
            if (!flag) return length;
        }
        default:
            throw new unnamed.InvalidFieldException();
        }
    }

    // Strings encoded in <clinit> loop with computed XOR keys
    static private String[] messages;

    static {
        // Builds five messages in order. In each source string, every character is XORed with a
        // key picked by its position modulo 5 from a fixed five-character cycle, and the result is
        // interned.
        String[] decoded = new String[5];
        int index = 0;
        char[] chars = "".toCharArray();
        int pos = 0;
        // The length guard keeps the do-while from touching index 0 of an empty array, where it
        // would otherwise run once.
        if (chars.length > 0)
        do {
            int key;
            // The key depends only on position, so positions 0 and 5 share the first key and
            // position 6 uses the second.
            switch (pos % 5) {
            case 0: key = '3'; break;
            case 1: key = '\\'; break;
            case 2: key = '-'; break;
            case 3: key = 'l'; break;
            default: key = 'a'; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        // index moves up by one per block, so the five results land in slots 0 to 4 in source
        // order, which is the order the messages[n] lookups rely on.
        decoded[index++] = new String(chars).intern();
        chars = "".toCharArray();
        pos = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (pos % 5) {
            case 0: key = '3'; break;
            case 1: key = '\\'; break;
            case 2: key = '-'; break;
            case 3: key = 'l'; break;
            default: key = 'a'; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        decoded[index++] = new String(chars).intern();
        chars = "".toCharArray();
        pos = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (pos % 5) {
            case 0: key = '3'; break;
            case 1: key = '\\'; break;
            case 2: key = '-'; break;
            case 3: key = 'l'; break;
            default: key = 'a'; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        decoded[index++] = new String(chars).intern();
        chars = "".toCharArray();
        pos = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (pos % 5) {
            case 0: key = '3'; break;
            case 1: key = '\\'; break;
            case 2: key = '-'; break;
            case 3: key = 'l'; break;
            default: key = 'a'; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        decoded[index++] = new String(chars).intern();
        chars = "".toCharArray();
        pos = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (pos % 5) {
            case 0: key = '3'; break;
            case 1: key = '\\'; break;
            case 2: key = '-'; break;
            case 3: key = 'l'; break;
            default: key = 'a'; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        decoded[index++] = new String(chars).intern();
        // The table is assigned only after all five entries are built.
        messages = decoded;
    }
}
