/*
 * Reads and writes a GeneralizedTime followed by an optional reason under an explicit context [0]
 * tag, with the reason held as a LongValue inside an ENUMERATED. The ENUMERATED tag constant is
 * also used by SequenceRecord to write its own header.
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
import unnamed.GeneralizedTimeValue;
import unnamed.LongValue;
import unnamed.MissingElementException;

// RevokedInfo ::= SEQUENCE { revocationTime GeneralizedTime, revocationReason [0] EXPLICIT CRLReason OPTIONAL }
public class TaggedBlock extends AbstractCodec {
    static final Asn1Tag ENUMERATED = new Asn1Tag((short) 0, (short) 0, 10);

    public GeneralizedTimeValue time;
    public LongValue reason;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        // Cleared so that a record without a reason keeps null here.
        reason = null;
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        if (!reader.matchTag((short) 0, (short) 0, 24, cursor, false)) {
            throw new MissingElementException(parser);
        }
        time = new GeneralizedTimeValue(true);
        time.process(parser, true, cursor.value);
        // The match consumes the [0] header; readValue then reads the ENUMERATED inside it, and
        // its length feeds the LongValue.
        if (reader.matchTag((short) 128, (short) 32, 0, cursor, true)) {
            reason = new LongValue();
            reason.process(parser, false, readValue(parser, ENUMERATED));
            // When the [0] length was -9999, its EOC follows the ENUMERATED.
            if (cursor.value == -9999) {
                readValue(parser, Asn1Tag.EOC);
            }
        }
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int length = 0;
        if (reason != null) {
            // Built from the inside out: the bare value, then the ENUMERATED header, then the [0]
            // header; a one-byte reason gives 1 + 2 = 3 bytes, then 3 + 2 = 5 bytes.
            int size = reason.evaluate(writer, false);
            size += writer.writeTagWithLength(ENUMERATED, size);
            length += size + writer.writeTagFields((short) 128, (short) 32, 0, size);
        }
        length += time.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
