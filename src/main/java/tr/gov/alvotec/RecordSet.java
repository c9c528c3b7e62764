/*
 * Decodes and encodes a SEQUENCE of a required RecordHeader, an optional BoundedPairList and an
 * optional SetOfAttributes, in that order. process matches each element's tag through one
 * BlockReader and builds only the parts that are present. evaluate writes the present parts from
 * last to first and then the optional header.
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

/**
 * Sequence of a required header followed by an optional item sequence and an optional attribute set.
 */
public class RecordSet extends AbstractCodec {

    public RecordHeader header;

    public BoundedPairList items;

    public SetOfAttributes attributes;



    public RecordSet() {
    }

    public void clear() {
        header = null;
        items = null;
        attributes = null;
    }

    @Override
    public void process(Asn1Parser ps, boolean explicit, int length) throws  EngineException, IOException {
        if (explicit) {
            length = readValue(ps, Asn1Tag.SEQUENCE);
        }
        clear();

        BlockReader bl = new BlockReader(ps, length);
        Cursor cp = new Cursor();

        // The header and the item list both carry a constructed SEQUENCE tag, so the header is
        // taken first and the next SEQUENCE, if any, becomes the list.
        if (!(bl.matchTag((short) 0, (short) 32, 16,  cp, false)))
            throw new MissingElementException(ps);
        header = new RecordHeader();
        header.process(ps, true, cp.value);


        if (Envelope.mode != 0) {
            throw new MissingElementException(ps);
        }

        if (bl.matchTag((short) 0, (short) 32, 16, cp, false)) {
            items = new BoundedPairList();
            items.process(ps, true, cp.value);
        }

        // Number 17 in the constructed form is a SET; it is tried after the list, so a list placed
        // after the attribute set is not read.
        if (bl.matchTag((short) 0, (short) 32, 17,  cp, false)) {
            attributes = new SetOfAttributes();
            attributes.process(ps, true, cp.value);
        }

    }

    @Override
    public int evaluate(ByteWriter w, boolean explicit) throws  EngineException {
        int length = 0;
        if (attributes != null) {
            length += attributes.evaluate(w, true);
        }

        if (items != null) {
            length += items.evaluate(w, true);
        }

        length += header.evaluate(w, true);
        if (explicit) {
            length += w.writeTagWithLength(Asn1Tag.SEQUENCE, length);

        }
        return length;
    }
}
