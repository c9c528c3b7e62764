/*
 * Decodes and encodes a SEQUENCE of an object identifier, a MessageImprint and an optional
 * EntrySequence. The first two are required and in fixed order. After the optional third, process
 * peeks at any element left in the block and rejects one whose tag matches a known component.
 * evaluate writes the present components last to first and then the SEQUENCE header.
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
import unnamed.UnexpectedElementException;

public class ComplexRecord extends AbstractCodec {

    public ObjectIdentifier first;

    public MessageImprint second;

    public EntrySequence third;

    public void clear() {
        first = null;
        second = null;
        third = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        int state = Registry.state;
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        clear();
        BlockReader in = new BlockReader(parser, size);
        Cursor cursor = new Cursor();
        // Universal tag 6 is OBJECT IDENTIFIER.
        if (in.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            first = new ObjectIdentifier();
            first.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            second = new MessageImprint();
            second.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        // third is optional: if the next element is not a SEQUENCE, the field stays null from
        // clear() and no exception is raised.
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            third = new EntrySequence();
            third.process(parser, true, cursor.value);
        }
        // A leftover element tagged as an OID or SEQUENCE would be a repeated component and is
        // rejected. Any other tag is not rejected.
        if (!in.atEnd()) {
            Asn1Tag tag = parser.readObject();
            if (tag.matches((short) 0, (short) 0, 6) || tag.matches((short) 0, (short) 32, 16)) {
                throw new UnexpectedElementException();
            }
        }
    }

    /**
     * third is written only when set. The other two are not checked and must be non-null.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        if (third != null) {
            size += third.evaluate(writer, true);
        }
        size += second.evaluate(writer, true);
        size += first.evaluate(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
