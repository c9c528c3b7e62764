/*
 * Reads and writes a SEQUENCE holding a required OBJECT IDENTIFIER followed by a required SET, the
 * latter kept as a SortedItemArray. An absent element, or one carrying another tag, throws
 * MissingElementException.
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

// Attribute ::= SEQUENCE { attrType OBJECT IDENTIFIER, attrValues SET OF AttributeValue }
public class Attribute extends AbstractCodec {
    public ObjectIdentifier type;
    public SortedItemArray values;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        // Both fields are nulled before decoding, so a throw at the SET leaves type set and values
        // null.
        type = null;
        values = null;
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        if (!reader.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            throw new MissingElementException(parser);
        }
        type = new ObjectIdentifier();
        type.process(parser, true, cursor.value);
        if (!reader.matchTag((short) 0, (short) 32, 17, cursor, false)) {
            throw new MissingElementException(parser);
        }
        values = new SortedItemArray();
        values.process(parser, true, cursor.value);
        // With a -9999 header length, an EOC element after the SET is read to close the block.
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        // The SET is written before the OBJECT IDENTIFIER since encoding runs back to front; both
        // fields must be set.
        int length = values.evaluate(writer, true);
        length += type.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
