package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;

// SEQUENCE { algorithm [0] EXPLICIT AlgorithmIdentifier OPTIONAL, parameters [1] EXPLICIT AlgorithmIdentifier OPTIONAL }
public class Identifier extends AbstractCodec {
    public Envelope algorithm;
    public Envelope parameters;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        algorithm = null;
        parameters = null;
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        if (reader.matchTag((short) 128, (short) 32, 0, cursor, true)) {
            algorithm = new Envelope();
            algorithm.process(parser, true, cursor.value);
            if (cursor.value == -9999) {
                readValue(parser, Asn1Tag.EOC);
            }
        }
        if (reader.matchTag((short) 128, (short) 32, 1, cursor, true)) {
            parameters = new Envelope();
            parameters.process(parser, true, cursor.value);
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
        if (parameters != null) {
            int size = parameters.evaluate(writer, true);
            length += size + writer.writeTagFields((short) 128, (short) 32, 1, size);
        }
        if (algorithm != null) {
            int size = algorithm.evaluate(writer, true);
            length += size + writer.writeTagFields((short) 128, (short) 32, 0, size);
        }
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
