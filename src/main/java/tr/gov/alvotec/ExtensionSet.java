/*
 * Decodes and encodes a SEQUENCE of two optional fields: a BOOLEAN that defaults to false and a
 * non-negative INTEGER. process resets both, then takes each field only if the next tag matches
 * (universal 1 for the boolean, 2 for the integer), so either or both may be absent. evaluate
 * writes the integer first, then the boolean, then the header. The non-negative rule is applied in
 * both directions.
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
import unnamed.BooleanValue;
import unnamed.LongValue;
import unnamed.ConstraintException;

public class ExtensionSet extends AbstractCodec
{
    /**
     * Starts as false rather than null, so evaluate can always query it.
     */
    public BooleanValue extensions = new BooleanValue(false);

    public LongValue version;

    public void reset()
    {
        extensions = new BooleanValue(false);
        version = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean include, int length) throws EngineException, IOException
    {
        int blockLen = include ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        // Reset restores the default false and drops any earlier version.
        reset();

        BlockReader br = new BlockReader(parser, blockLen);
        Cursor slot = new Cursor();

        // An absent boolean keeps the default set by reset.
        if (br.matchTag((short) 0, (short) 0, 1, slot, false))
        {
            extensions = new BooleanValue();
            extensions.process(parser, true, slot.value);
        }

        if (br.matchTag((short) 0, (short) 0, 2, slot, false))
        {
            version = new LongValue();
            version.process(parser, true, slot.value);

            // Example: an encoded -1 fails with errorText and -1; 0 and above pass.
            if (version.value < 0)
                throw new ConstraintException(errorText, version.value);
        }
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int totalLen = 0;

        if (version != null)
        {
            if (version.value < 0)
                throw new ConstraintException(errorText, version.value);

            totalLen += version.evaluate(out, true);
        }

        // The boolean is left out when hasValue(false) holds; otherwise it is written with its
        // tag.
        if (!extensions.hasValue(false))
            totalLen += extensions.evaluate(out, true);

        if (include)
            totalLen += out.writeTagWithLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }

    private static String errorText;

    static
    {
        char[] txt_e = "".toCharArray();
        { int curr_xor_1 = 0; for (int i = 0; i < txt_e.length; i = curr_xor_1)
        { char o = txt_e[i]; { switch (i % 5) { case 0: txt_e[i] = (char) (o ^ '!'); break; case 1: txt_e[i] = (char) (o ^ '%'); break; case 2: txt_e[i] = (char) (o ^ '|'); break; case 3: txt_e[i] = (char) (o ^ '\u001a'); break; default: txt_e[i] = (char) (o ^ '\u0016'); break; } }; curr_xor_1 = i + 1; } }; errorText = new String(txt_e).intern(); 
    }
}
