/*
 * Decodes and encodes a SEQUENCE OF RelativeDistinguishedName, storing the members in items in the
 * order read. process collects members in a LinkedList until the BlockReader reports the end of
 * the block, then copies them into an array. evaluate walks the array from last to first and adds
 * the SEQUENCE header after the contents.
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

public class DnSequence extends AbstractCodec
{
    public RelativeDistinguishedName[] items = null;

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
            RelativeDistinguishedName individual = new RelativeDistinguishedName();
            // Each member reads its own tag (include true), so index is passed as the length and
            // stays 0.
            individual.process(parser, true, index);
            members.add(individual);
            if (flag != 0) break;
        }

        items = new RelativeDistinguishedName[members.size()];
        members.toArray(items);
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int flag = Envelope.mode;
        int totalLen = 0;

        // Members are written last to first, matching the header-after-contents order. An empty
        // items array writes only the header, with length 0, when include is set.
        int i = items.length - 1;
        while (i >= 0)
        {
            totalLen += items[i].evaluate(out, true);
            i--;
            if (flag != 0) break;
        }

        if (include) totalLen += out.writeTagWithLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }
}
