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

public class Certificate extends AbstractCodec {

    public Envelope middle;

    public BitStringField tail;

    public TbsCertificate head;

    public void clear() {
        head = null;
        middle = null;
        tail = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        int state = Envelope.state;
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        clear();
        BlockReader in = new BlockReader(parser, size);
        Cursor cursor = new Cursor();
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            head = new TbsCertificate();
            head.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            middle = new Envelope();
            middle.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 0, 3, cursor, false)) {
            tail = new BitStringField();
            tail.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        size += tail.evaluate(writer, true);
        size += middle.evaluate(writer, true);
        size += head.evaluate(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
