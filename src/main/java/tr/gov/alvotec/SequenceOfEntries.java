/*
 * Decodes a SEQUENCE OF open values into an array and writes it back. Decoding collects entries in
 * a LinkedList until the bounded reader reports the end, then copies them into entries. Encoding
 * walks the array from last to first before adding the header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;

public class SequenceOfEntries extends unnamed.AbstractCodec {
    public unnamed.OpenValue[] entries = null;

    @Override
    public void process(unnamed.Asn1Parser parser, boolean explicit, int implicitLength) throws unnamed.EngineException,
            IOException {
        // When CounterHolder.counter is non-zero, each loop stops after one entry.
        final boolean flag = CounterHolder.counter != 0;
        int length = (explicit
                ? readValue(parser, unnamed.Asn1Tag.SEQUENCE)
                : implicitLength);
        LinkedList entryList = new LinkedList();
        unnamed.BlockReader reader = new unnamed.BlockReader(parser, length);
        int entryLength = 0;
        while (!reader.atEnd()) {
            unnamed.OpenValue entry = new unnamed.OpenValue();
            // entryLength stays 0 and is unused with explicit true, because each entry reads its
            // own header.
            entry.process(parser, true, entryLength);
            entryList.add(entry);
            if (flag) break;
        }
        // An empty sequence gives a zero-length array, not null.
        entries = new unnamed.OpenValue[entryList.size()];
        entryList.toArray(entries);
    }

    @Override
    public int evaluate(unnamed.ByteWriter writer, boolean explicit) throws unnamed.EngineException {
        final boolean flag = CounterHolder.counter != 0;
        int length = 0;

        // Writes the entries from the last index down, matching the last-field-first order used by
        // the other codecs; every slot must be non-null.
        for (int index = entries.length - 1; index >= 0; index--) {
            length = length + entries[index].evaluate(writer, true);
            if (flag) break;
        }
        if (explicit) {
            length += writer.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
