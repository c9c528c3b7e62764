/*
 * Decodes and encodes a SEQUENCE OF PrintableString holding one to four entries, each one to 128
 * characters long. process collects entries into a list until the enclosing block ends, checking
 * each length as it is read and the count only at the end, then copies them into values. evaluate
 * checks the count first, then checks each entry as it writes them from last to first, and finally
 * writes the optional SEQUENCE header. The messages are built once, in the static block, and
 * shared by both directions.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.PrintableStringValue;

/**
 * SEQUENCE OF 1 to 4 PrintableText values.
 */
public class EntryList extends AbstractCodec {

    public PrintableStringValue[] values = null;

    /**
     * Indexed by the checks below: entry 2 for a bad entry length found while decoding, entry 1
     * for a bad count, entry 0 for a bad entry length found while encoding.
     */
    private static String[] messages;

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        messages = decoded;
    }

    public EntryList() {
    }

    /** Reverses the XOR masking of a stored message. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0)
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void process(Asn1Parser ps, boolean explicit, int length)
            throws EngineException, IOException {

        int mode = Envelope.mode;
        int i;



        if (explicit) {
            length = readValue(ps, Asn1Tag.SEQUENCE);
        }
        LinkedList items = new LinkedList();

        BlockReader bl = new BlockReader(ps, length);


        i = 0;
        // Each entry is decoded with explicit true, reading its own tag and length, so the loop
        // only needs the block's end to stop.
        while (!bl.atEnd()) {
            PrintableStringValue r = new PrintableStringValue();
            r.process(ps, true, i);
            if (r.length() < 1 || r.length() > 128) {
                throw new ConstraintException(messages[2], r.length());
            }
            items.add(r);

            if (mode != 0) break;
        }
        values = new PrintableStringValue[items.size()];
        items.toArray(values);
        // The count is only known after the loop, so five valid entries are all read before
        // ConstraintException reports 5.
        if (values.length < 1 || values.length > 4) {
            throw new ConstraintException(messages[1], values.length);
        }

    }




    @Override
    public int evaluate(ByteWriter w, boolean explicit) throws EngineException {
        int mode = Envelope.mode;
        int i;

        int length =  0;

        if (values.length < 1 || values.length > 4) {
            throw new ConstraintException(messages[1], values.length);
        }




        // Walking from the last index matches the last-to-first order in which elements are
        // written.
        for (i = values.length - 1; i >= 0; --i) {
            if (values[i].length() < 1 || values[i].length() > 128) {
                throw new ConstraintException(messages[0], values[i].length());
            }
            length += values[i].evaluate(w, true);

            if (mode != 0) break;
        }




        if (explicit) {
            length += w.writeTagWithLength(Asn1Tag.SEQUENCE, length);

        }
        return length;

    }
}
