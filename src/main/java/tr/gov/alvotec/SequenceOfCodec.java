/*
 * Decodes a SEQUENCE OF open-type values into the items array and encodes it again. process
 * decodes elements until the BlockReader reports the end of the content, then copies them into a
 * new array, so an empty sequence gives a zero-length array. evaluate reads items and so needs it
 * set, by process or directly.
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

public class SequenceOfCodec extends AbstractCodec {
    public OpenValue[] items = null;

    public SequenceOfCodec() {
    }

    @Override
    public void process(Asn1Parser reader, boolean explicit, int length) throws EngineException, IOException {
        int flag = CounterHolder.counter;
        if (explicit) {
            length = this.readValue(reader, Asn1Tag.SEQUENCE);
        }

        LinkedList list = new LinkedList();
        BlockReader block = new BlockReader(reader, length);
        int itemLength = 0;

        while (!block.atEnd()) {
            OpenValue item = new OpenValue();
            // itemLength is never changed, so every item is decoded with length 0 and explicit
            // true.
            item.process(reader, true, itemLength);
            list.add(item);
            if (flag != 0) {
                break;
            }
        }

        this.items = new OpenValue[list.size()];
        list.toArray(this.items);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int flag = CounterHolder.counter;
        int length = 0;
        // items are written back to front
        for (int index = this.items.length - 1; index >= 0; --index) {
            length += this.items[index].evaluate(writer, true);
            if (flag != 0) {
                break;
            }
        }

        if (explicit) {
            // The header's length is the total of all item lengths summed in the loop above.
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }
}
