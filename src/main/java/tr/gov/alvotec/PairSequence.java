/*
 * Reads and writes two OCTET STRING components followed by an optional BIT STRING, kept in first,
 * second and third. A missing OCTET STRING throws MissingElementException, and encoding walks the
 * components in the opposite order to decoding.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BitStringField;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;
import unnamed.OctetStringValue;

// Curve ::= SEQUENCE { a FieldElement, b FieldElement, seed BIT STRING OPTIONAL }
public class PairSequence extends AbstractCodec {
    public OctetStringValue first;
    public OctetStringValue second;
    public BitStringField third;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        // When explicit, the SEQUENCE header is read here and its length bounds the reader;
        // otherwise the caller has already read it and passes length.
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        // Cleared so that a decode without a seed keeps no value from an earlier decode.
        third = null;
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        if (!reader.matchTag((short) 0, (short) 0, 4, cursor, false)) {
            throw new MissingElementException(parser);
        }
        first = new OctetStringValue();
        first.process(parser, true, cursor.value);
        if (!reader.matchTag((short) 0, (short) 0, 4, cursor, false)) {
            throw new MissingElementException(parser);
        }
        second = new OctetStringValue();
        second.process(parser, true, cursor.value);
        if (reader.matchTag((short) 0, (short) 0, 3, cursor, false)) {
            third = new BitStringField();
            third.process(parser, true, cursor.value);
        }
        // A length of -9999 leaves an EOC element after the contents; it is consumed so the parser
        // stands after this SEQUENCE.
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        // Written from last to first, with the SEQUENCE header added once the content length is
        // known.
        int length = third != null ? third.evaluate(writer, true) : 0;
        length += second.evaluate(writer, true);
        length += first.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
