/*
 * Reads and writes a SEQUENCE OF Extension that must contain at least one item. process collects
 * items until the enclosing block is used up and copies them into the items array. evaluate writes
 * them from last to first, then the outer header. Both methods throw ConstraintException with
 * lengthMessage when the array is empty, and both stop after one item when Envelope.mode is
 * nonzero.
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
import unnamed.ConstraintException;

public class Extensions extends AbstractCodec {
    private static String lengthMessage;
    public Extension[] items = null;

    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        int reversed = Envelope.mode;
        int total = wrapped ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
        LinkedList collected = new LinkedList();
        BlockReader reader = new BlockReader(parser, total);

        int index = 0;
        while (!reader.atEnd()) {
            Extension item = new Extension();
            // Each item is read with wrapped set to true. index stays 0, so every item gets 0 as
            // its length argument.
            item.process(parser, true, index);
            collected.add(item);
            if (reversed != 0) {
                break;
            }
        }

        this.items = new Extension[collected.size()];
        collected.toArray(this.items);
        // An empty sequence, such as a zero-length block, yields a zero-length array and throws
        // here after the array is built.
        if (this.items.length < 1) {
            throw new ConstraintException(lengthMessage, this.items.length);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int reversed = Envelope.mode;
        int total = 0;
        if (this.items.length < 1) {
            throw new ConstraintException(lengthMessage, this.items.length);
        }

        // Walking from the last index down to 0 means item 0 is evaluated last, the same reverse
        // order the other codecs use for their fields.
        int idx = this.items.length - 1;

        while(idx >= 0) {
            total += this.items[idx].evaluate(writer, true);
            --idx;
            if (reversed != 0) {
                break;
            }
        }

        if (wrap) {
            total += writer.writeTagWithLength(Asn1Tag.SEQUENCE, total);
        }

        return total;
    }

    static {
        // XOR-decode the message text in place
        char[] buffer = "".toCharArray();
        int size = buffer.length;

        char ch;
        int pos = 0;
        if (size > 0)
        do {
            // Each character is XORed with a key chosen by its position modulo 5, so position 7
            // uses the value from case 2.
            switch (pos % 5) {
                case 0:
                    ch = 42;
                    break;
                case 1:
                    ch = 47;
                    break;
                case 2:
                    ch = 37;
                    break;
                case 3:
                    ch = 42;
                    break;
                default:
                    ch = 'c';
            }

            char current = buffer[pos];
            buffer[pos] = (char)(current ^ ch);
            ++pos;
        } while (size > pos);

        String candidate = (new String(buffer)).intern();
        int marker = size;
        lengthMessage = candidate;
    }
}
