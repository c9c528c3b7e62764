/*
 * Decodes and encodes a SEQUENCE OF SequenceCodec that must hold at least one member. process
 * gathers members in a LinkedList until the block ends, copies them to items and rejects an empty
 * result. evaluate applies the same size check before writing members last to first and the header
 * after them.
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

public class PolicyQualifiers extends AbstractCodec
{
    public SequenceCodec[] items = null;

    @Override
    public void process(Asn1Parser parser, boolean include, final int length) throws EngineException, IOException
    {
        int flag = Envelope.mode;
        int blockLen = include ? readValue(parser, Asn1Tag.SEQUENCE) : length;

        java.util.LinkedList members = new LinkedList();

        BlockReader br = new BlockReader(parser, blockLen);

        int index = 0;
        while (!br.atEnd())
        {
            SequenceCodec individual = new SequenceCodec();
            // Each member parses its own tag, so index is passed as the length and stays 0.
            individual.process(parser, true, index);
            members.add(individual);
            if (flag != 0) break;
        }

        items = new SequenceCodec[members.size()];
        members.toArray(items);

        // Example: an empty SEQUENCE yields items.length 0 and a ConstraintException carrying
        // errorText and 0.
        if (items.length < 1)
            throw new ConstraintException(errorText, items.length);
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int flag = Envelope.mode;
        int totalLen = 0;

        // Checked again here because items may have been set directly, not only by process.
        if (items.length < 1)
            throw new ConstraintException(errorText, items.length);

        int i = items.length - 1;
        while (i >= 0)
        {
            totalLen += items[i].evaluate(out, true);
            i--;
            if (flag != 0) break;
        }

        if (include)
            totalLen += out.writeTagWithLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }

    private static String errorText;

    static
    {
        char[] txt_e = "".toCharArray();
        { int curr_xor = 0; for (int i = 0; i < txt_e.length; i = curr_xor)
        { char o = txt_e[i]; { switch (i % 5) { case 0: txt_e[i] = (char) (o ^ ','); break; case 1: txt_e[i] = (char) (o ^ 'E'); break; case 2: txt_e[i] = (char) (o ^ '\u0014'); break; case 3: txt_e[i] = (char) (o ^ 'z'); break; default: txt_e[i] = (char) (o ^ 'z'); break; } }; curr_xor = i + 1; } }; errorText = new String(txt_e).intern();
    }
}
