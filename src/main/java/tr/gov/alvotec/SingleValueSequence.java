/*
 * Decodes and encodes a SEQUENCE that holds exactly one SequenceElement. Decoding requires that
 * element as a constructed SEQUENCE and rejects a second element with the same tag. Encoding
 * writes the element and then the header.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class SingleValueSequence extends unnamed.AbstractCodec {
    public SequenceElement value;

    public void clear() {
        value = null;
    }

    @Override
    public void process(unnamed.Asn1Parser parser, boolean explicit, int implicitLength) throws unnamed.EngineException,
            IOException {
        int length = (explicit
                ? readValue(parser, unnamed.Asn1Tag.SEQUENCE)
                : implicitLength);
        clear();
        unnamed.BlockReader reader = new unnamed.BlockReader(parser, length);
        unnamed.Cursor cursor = new unnamed.Cursor();
        if (reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            value = new SequenceElement();
            value.process(parser, true, cursor.value);
            // Returns only when CounterHolder.counter is zero; otherwise even a matched element
            // ends in MissingElementException.
            if (CounterHolder.counter == 0) {
                // a second element with the same tag is not allowed
                if (!reader.atEnd() && parser.readObject().matches((short) 0, (short) 32, 16)) throw new unnamed.UnexpectedElementException();
                return;
            }
        }
        throw new unnamed.MissingElementException(parser);
    }

    @Override
    public int evaluate(unnamed.ByteWriter writer, boolean explicit) throws unnamed.EngineException {
        int length = 0;
        // value must be set before encoding, since it is used without a null check.
        length = length + value.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
