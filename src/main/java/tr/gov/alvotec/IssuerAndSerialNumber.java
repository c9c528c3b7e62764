package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.BigIntegerValue;
import unnamed.MissingElementException;
import unnamed.UnexpectedElementException;

public class IssuerAndSerialNumber extends AbstractCodec {

    public Name first;

    public BigIntegerValue second;

    public IssuerAndSerialNumber() {
    }

    public IssuerAndSerialNumber(Name first, BigIntegerValue second) {
        this.first = first;
        this.second = second;
    }

    public void clear() {
        first = null;
        second = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        int state = Context.state;
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        clear();
        BlockReader in = new BlockReader(parser, size);
        Cursor cursor = new Cursor();
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            first = new Name();
            first.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            second = new BigIntegerValue();
            second.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        if (!in.atEnd()) {
            Asn1Tag tag = parser.readObject();
            if (tag.matches((short) 0, (short) 0, 2)) {
                throw new UnexpectedElementException();
            }
        }
        // indefinite length: consume the end-of-contents marker
        if (withTag && size == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
        if (trace) {
            state++;
            Context.state = state;
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        size += second.evaluate(writer, true);
        size += first.evaluate(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
