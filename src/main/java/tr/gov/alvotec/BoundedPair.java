/*
 * Decodes and encodes a SEQUENCE of two required PrintableString fields: a short one limited to 1
 * to 8 characters and a longer one limited to 1 to 128. process clears both fields, then reads
 * them in order through a BlockReader bounded by the sequence length, checking each size as soon
 * as it is read. evaluate checks the same limits again before writing, so an object filled in by
 * code is held to the same rules as a parsed one. It emits the fields last-first and writes the
 * SEQUENCE header after them.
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
import unnamed.PrintableStringValue;
import unnamed.MissingElementException;
import unnamed.ConstraintException;

public class BoundedPair extends AbstractCodec
{
    public PrintableStringValue smallValue;
    public PrintableStringValue largeValue;

    public void reset()
    {
        smallValue = null;
        largeValue = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean include, final int length) throws EngineException, IOException
    {
        // With include set, the SEQUENCE tag is read here and its length is used; without it, the
        // caller has already consumed an implicit tag and passes the length in.
        int blockLen = include ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        // Clearing first means a failed parse never leaves a value from an earlier call.
        reset();

        BlockReader br = new BlockReader(parser, blockLen);
        Cursor slot = new Cursor();

        // Universal tag 19 is PrintableString; slot receives the value that is passed on as the
        // length of the nested process call.
        if (br.matchTag((short) 0, (short) 0, 19, slot, false))
        {
            smallValue = new PrintableStringValue();
            smallValue.process(parser, true, slot.value);

            // Example: a 9-character value fails here with messages[1] and 9.
            if (smallValue.length() < 1 || smallValue.length() > 8)
                throw new ConstraintException(messages[1], smallValue.length());
        }
        else throw new MissingElementException(parser);

        if (br.matchTag((short) 0, (short) 0, 19, slot, false))
        {
            largeValue = new PrintableStringValue();
            largeValue.process(parser, true, slot.value);

            if (largeValue.length() < 1 || largeValue.length() > 128)
                throw new ConstraintException(messages[0], largeValue.length());
        }
        else throw new MissingElementException(parser);
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int totalLen = 0;

        // Fields go out in reverse order and the header comes after them, once totalLen holds the
        // content size. Both fields must be set before calling, because neither is null-checked.
        if (largeValue.length() < 1 || largeValue.length() > 128)
            throw new ConstraintException(messages[0], largeValue.length());

        totalLen += largeValue.evaluate(out, true);

        if (smallValue.length() < 1 || smallValue.length() > 8)
            throw new ConstraintException(messages[1], smallValue.length());

        totalLen += smallValue.evaluate(out, true);
        if (include) totalLen += out.writeTagWithLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }

    /**
     * Constraint messages: index 1 is used for smallValue and index 0 for largeValue.
     */
    private static String[] messages;

    static
    {
        String[] local = new String[2];
        char[] c = "".toCharArray();
        { int k = 0; for (int i = 0; i < c.length; i = k)
        { char cc = c[i]; { switch (i % 5) { case 0: c[i] = (char) (cc ^ '*'); break; case 1: c[i] = (char) (cc ^ '.'); break; case 2: c[i] = (char) (cc ^ '\037'); break; case 3: c[i] = (char) (cc ^ 'N'); break; default: c[i] = (char) (cc ^ 'm'); break; } }; k = i + 1; } }; local[0] = new String(c).intern(); 
        c = "".toCharArray();
        { int k = 0; for (int i = 0; i < c.length; i = k)
        { char cc = c[i]; { switch (i % 5) { case 0: c[i] = (char) (cc ^ '*'); break; case 1: c[i] = (char) (cc ^ '.'); break; case 2: c[i] = (char) (cc ^ '\037'); break; case 3: c[i] = (char) (cc ^ 'N'); break; default: c[i] = (char) (cc ^ 'm'); break; } }; k = i + 1; } }; local[1] = new String(c).intern(); 
        messages = local;
    }
}
