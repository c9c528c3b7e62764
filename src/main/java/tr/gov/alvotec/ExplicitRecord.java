package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;
import unnamed.OpenType;

public class ExplicitRecord extends AbstractCodec {

    public ObjectIdentifier first;

    public OpenType second;

    public ExplicitRecord() {
    }

    public ExplicitRecord(int[] first, OpenType second) {
        this.first = new ObjectIdentifier(first);
        this.second = second;
    }

    public void clear() {
        first = null;
        second = null;
    }

    @Override
    public void decode(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        boolean active = Config.active;
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        clear();
        BlockReader in = new BlockReader(parser, size);
        Cursor cursor = new Cursor();
        if (in.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            first = new ObjectIdentifier();
            first.decode(parser, true, cursor.length);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        if (!in.atEnd()) {
            second = new OpenType();
            second.decode(parser, true, 0);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
    }

    @Override
    public int encode(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        size += second.encode(writer, true);
        size += first.encode(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
