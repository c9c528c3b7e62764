/*
 * Decodes and encodes a SEQUENCE OF values of any type, with no bounds on the count. process reads
 * OpenValue items until the enclosing block ends and copies them into items, so an empty block
 * gives a zero-length array. evaluate writes them from last to first before the optional SEQUENCE
 * header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.OpenValue;

/**
 * SEQUENCE OF OpenValue.
 */
public class OpenValueSequence extends AbstractCodec {

    public OpenValue[] items = null;



    public OpenValueSequence() {
    }


    @Override
    public void process(Asn1Parser ab, boolean explicit,  int length)
            throws EngineException, IOException {

        int mode = CodecFlags.mode;
        int index;



        if (explicit) {
            length = readValue(ab, Asn1Tag.SEQUENCE);
        }
        LinkedList eItems = new LinkedList();

        BlockReader seq = new BlockReader(ab, length);


        index = 0;
        while (!seq.atEnd()) {
            OpenValue item = new OpenValue();
            item.process(ab, true, index);

            eItems.add(item);

            if (mode != 0) break;
        }
        items = new OpenValue[eItems.size()];
        eItems.toArray(items);
    }




    @Override
    public int evaluate(ByteWriter ba, boolean explicit) throws EngineException {
        int mode = CodecFlags.mode;
        int index;


        int length =  0;


        // items must be set before encoding; if it is still null, this loop throws a
        // NullPointerException.
        for (index = items.length - 1; index >= 0; --index) {
            length += items[index].evaluate(ba, true);

            if (mode != 0) break;

        }
        if (explicit) {
            length += ba.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }

        return length;

    }
}
