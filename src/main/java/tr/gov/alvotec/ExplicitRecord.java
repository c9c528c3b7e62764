/*
 * Decodes and encodes a SEQUENCE holding an object identifier followed by an open value, meaning
 * whatever element comes next. Both are required. process reads the OID by tag and hands the
 * following element, whatever its tag, to OpenValue. evaluate writes the open value, then the OID,
 * then the header.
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
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;

public class ExplicitRecord extends AbstractCodec {

    public ObjectIdentifier first;

    public OpenValue second;

    public ExplicitRecord() {
    }

    /**
     * Builds the OID from its integer arcs. The OpenValue reference is stored as given.
     */
    public ExplicitRecord(int[] first, OpenValue second) {
        this.first = new ObjectIdentifier(first);
        this.second = second;
    }

    public void clear() {
        first = null;
        second = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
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
            first.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        // Any remaining element is taken as the open value without checking its tag. An empty
        // remainder means the required value is missing.
        if (!in.atEnd()) {
            second = new OpenValue();
            second.process(parser, true, 0);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
    }

    /**
     * Both fields must be set. The open value is written before the OID, and the header length is
     * their summed size.
     */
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
