/*
 * Reads and writes a list of SEQUENCE entries as three parallel arrays. process walks the outer
 * block, opening each entry's SEQUENCE, decoding a GeneralName with its own tag and then the
 * optional [0] and [1] integers as implicit content; evaluate walks the arrays from the last index
 * down and rebuilds every entry header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.ArrayList;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.LongValue;

/**
 * GeneralSubtrees ::= SEQUENCE SIZE (1..MAX) OF GeneralSubtree, each GeneralSubtree ::= SEQUENCE { base GeneralName,
 * minimum [0] IMPLICIT INTEGER DEFAULT 0, maximum [1] IMPLICIT INTEGER OPTIONAL } read inline: entry i is
 * bases[i], minimums[i] and maximums[i] (null when absent).
 */
public class ContextItem extends AbstractCodec {
    public GeneralName[] bases;
    public LongValue[] minimums;
    public LongValue[] maximums;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        ArrayList<GeneralName> base = new ArrayList<>();
        ArrayList<LongValue> min = new ArrayList<>();
        ArrayList<LongValue> max = new ArrayList<>();
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        while (!reader.atEnd()) {
            int size = readValue(parser, Asn1Tag.SEQUENCE);
            BlockReader entry = new BlockReader(parser, size);
            GeneralName name = new GeneralName();
            name.process(parser, true, 0);
            base.add(name);
            // Nulls are added first so the three lists grow together and index base.size() - 1
            // names the current entry; an absent minimum stays null rather than 0.
            min.add(null);
            max.add(null);
            if (entry.matchTag((short) 128, (short) 0, 0, cursor, true)) {
                min.set(base.size() - 1, new LongValue());
                min.get(base.size() - 1).process(parser, false, cursor.value);
            }
            if (entry.matchTag((short) 128, (short) 0, 1, cursor, true)) {
                max.set(base.size() - 1, new LongValue());
                max.get(base.size() - 1).process(parser, false, cursor.value);
            }
            // An entry whose header length was -9999 is closed by its own EOC before the next
            // entry begins.
            if (size == -9999) {
                readValue(parser, Asn1Tag.EOC);
            }
        }
        bases = base.toArray(new GeneralName[0]);
        minimums = min.toArray(new LongValue[0]);
        maximums = max.toArray(new LongValue[0]);
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        // All three arrays must have the same length, since minimums[i] and maximums[i] are read
        // for each index of bases.
        int length = 0;
        for (int i = bases.length - 1; i >= 0; i--) {
            int size = 0;
            if (maximums[i] != null) {
                int part = maximums[i].evaluate(writer, false);
                size += part + writer.writeTagFields((short) 128, (short) 0, 1, part);
            }
            if (minimums[i] != null) {
                int part = minimums[i].evaluate(writer, false);
                size += part + writer.writeTagFields((short) 128, (short) 0, 0, part);
            }
            size += bases[i].evaluate(writer, true);
            // Each entry is written as maximum, minimum, base, then its SEQUENCE header; an entry
            // with a 3-byte base and a minimum taking 5 bytes with its [0] header has size 8
            // before its own header.
            length += size + writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
