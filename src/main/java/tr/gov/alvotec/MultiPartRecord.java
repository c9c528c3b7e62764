package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.IntegerField;
import unnamed.MissingElementException;
import unnamed.TagConstants;

public class MultiPartRecord extends AbstractCodec {

    public ExtendedItem firstPart;

    public ExplicitRecord secondPart;

    public PairSequence thirdPart;

    public TagConstants fourthPart;

    public IntegerField fifthPart;

    public IntegerField sixthPart;

    public void clear() {
        firstPart = null;
        secondPart = null;
        thirdPart = null;
        fourthPart = null;
        fifthPart = null;
        sixthPart = null;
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
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            firstPart = new ExtendedItem();
            firstPart.decode(parser, true, cursor.length);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            AbstractCodec.TRACE = !AbstractCodec.TRACE;
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            secondPart = new ExplicitRecord();
            secondPart.decode(parser, true, cursor.length);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            thirdPart = new PairSequence();
            thirdPart.decode(parser, true, cursor.length);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 0, 4, cursor, false)) {
            fourthPart = new TagConstants();
            fourthPart.decode(parser, true, cursor.length);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            fifthPart = new IntegerField();
            fifthPart.decode(parser, true, cursor.length);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            sixthPart = new IntegerField();
            sixthPart.decode(parser, true, cursor.length);
        }
    }

    @Override
    public int encode(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        if (sixthPart != null) {
            size += sixthPart.encode(writer, true);
        }
        size += fifthPart.encode(writer, true);
        size += fourthPart.encode(writer, true);
        size += thirdPart.encode(writer, true);
        size += secondPart.encode(writer, true);
        size += firstPart.encode(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
