/*
 * An INTEGER codec that reuses LongValue for decoding and wraps its encoding with the BASIS tag.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.Asn1Parser;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.LongValue;

public class Version extends LongValue
{

    @Override
    public void process(Asn1Parser parser, boolean include, final int length) throws EngineException, IOException
    {
        super.process(parser, include, length);
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int totalLen = 0;
        // The body is written without a tag so the header can be added here from its length, and
        // only when include is set.
        totalLen += super.evaluate(out, false);
        if (include) totalLen += out.writeTagWithLength(BASIS, totalLen);
        return totalLen;
    }
}
