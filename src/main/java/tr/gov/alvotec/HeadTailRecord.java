/*
 * Decodes and encodes a SEQUENCE of a required SequenceOf followed by an optional ExtList, both
 * SEQUENCE-tagged. Because the two share a tag, order alone decides which field an element fills:
 * the first SEQUENCE is the head and a second one is the tail. A third SEQUENCE left in the block
 * is rejected.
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
import unnamed.UnexpectedElementException;

public class HeadTailRecord extends AbstractCodec {

    public SequenceOf head;

    public ExtList tail;

    public void clear() {
        head = null;
        tail = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        clear();
        BlockReader in = new BlockReader(parser, size);
        Cursor cursor = new Cursor();
        // The first SEQUENCE is always the head; without it decoding fails.
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            head = new SequenceOf();
            head.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (Context.state != 0) {
            throw new MissingElementException(parser);
        }
        // A second SEQUENCE, if present, becomes the tail; otherwise tail stays null.
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            tail = new ExtList();
            tail.process(parser, true, cursor.value);
        }
        // With both SEQUENCE slots already used, another SEQUENCE here would be a duplicate and is
        // rejected. Other leftover tags are not rejected.
        if (!in.atEnd()) {
            Asn1Tag tag = parser.readObject();
            if (tag.matches((short) 0, (short) 32, 16)) {
                throw new UnexpectedElementException();
            }
        }
        // indefinite length: consume the end-of-contents marker
        if (withTag && size == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    /**
     * tail is written only when set; head must be non-null.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        if (tail != null) {
            size += tail.evaluate(writer, true);
        }
        size += head.evaluate(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
