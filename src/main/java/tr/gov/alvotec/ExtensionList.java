/*
 * Reads and writes a SEQUENCE of a BoundedChoice followed by a required SEQUENCE held as an
 * ItemArray. The choice is decoded with its own tag, so only an empty block is rejected before it;
 * the following element must carry the universal SEQUENCE tag or MissingElementException is
 * thrown.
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

// NoticeReference ::= SEQUENCE { organization DisplayText, noticeNumbers SEQUENCE OF INTEGER }
public class ExtensionList extends AbstractCodec {
    public BoundedChoice organization;
    public ItemArray numbers;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        if (reader.atEnd()) {
            throw new MissingElementException(parser);
        }
        organization = new BoundedChoice();
        // Passing explicit true and length 0 lets the choice read and dispatch on its own tag.
        organization.process(parser, true, 0);
        if (!reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            throw new MissingElementException(parser);
        }
        numbers = new ItemArray();
        numbers.process(parser, true, cursor.value);
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        // numbers is written before organization since encoding runs back to front; both must be
        // set.
        int length = numbers.evaluate(writer, true);
        length += organization.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
