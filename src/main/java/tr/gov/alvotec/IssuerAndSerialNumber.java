/*
 * Decodes and encodes the issuer name and serial number pair as a SEQUENCE of a Name followed by
 * an INTEGER. Both are required. After the two, any further INTEGER in the block is rejected as a
 * duplicate. evaluate writes the serial number first, then the issuer, then the header.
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
import unnamed.BigIntegerValue;
import unnamed.MissingElementException;
import unnamed.UnexpectedElementException;

public class IssuerAndSerialNumber extends AbstractCodec {

    public Name issuer;

    public BigIntegerValue serialNumber;

    public IssuerAndSerialNumber() {
    }

    /**
     * Stores both references as given. Nothing is copied.
     */
    public IssuerAndSerialNumber(Name issuer, BigIntegerValue serialNumber) {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
    }

    public void clear() {
        issuer = null;
        serialNumber = null;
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
        // Name is read as a SEQUENCE-tagged element. Its length, taken from the cursor, bounds its
        // own decode.
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            issuer = new Name();
            issuer.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        // Universal tag 2 is INTEGER. The serial number is held as an arbitrary-size value, so
        // long serials fit.
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            serialNumber = new BigIntegerValue();
            serialNumber.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        // Only a second INTEGER is treated as an error. Other leftover tags are not rejected.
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

    /**
     * Both fields must be non-null; the returned size includes the header when withTag is true.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        size += serialNumber.evaluate(writer, true);
        size += issuer.evaluate(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
