/*
 * Reads and writes a SEQUENCE of three optional integers: first as a plain INTEGER, second under
 * context tag [0] and third under [1], both implicit. Absent fields stay null after process, and
 * evaluate writes only those that are set, returning the encoded length.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.LongValue;

// Accuracy ::= SEQUENCE { seconds INTEGER OPTIONAL, millis [0] IMPLICIT INTEGER OPTIONAL, micros [1] IMPLICIT INTEGER OPTIONAL }
public class Accuracy extends AbstractCodec {
    public LongValue first;
    public LongValue second;
    public LongValue third;

    /**
     * process calls this first, so a reused instance keeps no value from an earlier decode.
     */
    public void clear() {
        first = null;
        second = null;
        third = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        clear();
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        if (reader.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            first = new LongValue();
            first.process(parser, true, cursor.value);
        }
        if (reader.matchTag((short) 128, (short) 0, 0, cursor, true)) {
            second = new LongValue();
            second.process(parser, false, cursor.value);
        }
        if (reader.matchTag((short) 128, (short) 0, 1, cursor, true)) {
            third = new LongValue();
            third.process(parser, false, cursor.value);
        }
        // When the header's length came back as -9999, an EOC element closes the block after the
        // last field.
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int length = 0;
        // Fields go out last first, each tag after its content: a second with 2 content bytes and
        // a 2-byte [0] header adds 4 to length before the SEQUENCE header.
        if (third != null) {
            int size = third.evaluate(writer, false);
            length += size + writer.writeTagFields((short) 128, (short) 0, 1, size);
        }
        if (second != null) {
            int size = second.evaluate(writer, false);
            length += size + writer.writeTagFields((short) 128, (short) 0, 0, size);
        }
        if (first != null) {
            length += first.evaluate(writer, true);
        }
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
