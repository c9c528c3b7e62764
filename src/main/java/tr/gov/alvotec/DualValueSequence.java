/*
 * Encodes and decodes a SEQUENCE of exactly two GeneralizedTime values, held in first and second.
 * Decoding reads the outer header (or takes a caller-given length), then both elements in order.
 * Encoding writes them in reverse and adds the header from their summed length.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class DualValueSequence extends unnamed.AbstractCodec {
    public unnamed.GeneralizedTimeValue first;

    public unnamed.GeneralizedTimeValue second;

    public void clear() {
        first = null;
        second = null;
    }

    @Override
    public void process(unnamed.Asn1Parser parser, boolean explicit, int implicitLength) throws unnamed.EngineException,
            IOException {
        // The flag is read once so both checks use the same value; when it is true, no path
        // returns normally.
        final boolean flag = ParseState.flag;
        // With explicit false, the caller has already consumed the header and passes the content
        // length instead.
        int length = (explicit
                ? readValue(parser, unnamed.Asn1Tag.SEQUENCE)
                : implicitLength);
        clear();
        unnamed.BlockReader reader = new unnamed.BlockReader(parser, length);
        unnamed.Cursor cursor = new unnamed.Cursor();
        // Universal class, primitive form, tag 24 (GeneralizedTime); the cursor receives the
        // element's length for the process call.
        if (reader.matchTag((short) 0, (short) 0, 24, cursor, false)) {
            first = new unnamed.GeneralizedTimeValue(true);
            first.process(parser, true, cursor.value);
            if (!flag) {
                if (reader.matchTag((short) 0, (short) 0, 24, cursor, false)) {
                    second = new unnamed.GeneralizedTimeValue(true);
                    second.process(parser, true, cursor.value);
                    if (!flag) return;
                }
                throw new unnamed.MissingElementException(parser);
            }
        }
        // Reached when the first or second element is missing, or when the flag is set.
        throw new unnamed.MissingElementException(parser);
    }

    @Override
    public int evaluate(unnamed.ByteWriter writer, boolean explicit) throws unnamed.EngineException {
        int length = 0;
        // Fields are written last-first, and the header comes last because it needs their total
        // length; both fields must be set before encoding.
        length = length + second.evaluate(writer, true);
        length = length + first.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
