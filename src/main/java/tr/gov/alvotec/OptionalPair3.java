/*
 * Decodes and encodes a SEQUENCE of an OBJECT IDENTIFIER followed by an open value of any type.
 * process requires both: a missing identifier, or no content left after it, raises
 * MissingElementException. After the open value, a further element carrying an OBJECT IDENTIFIER
 * tag raises UnexpectedElementException. evaluate writes the open value, then the identifier, then
 * the header, and needs both fields set.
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
import unnamed.UnexpectedElementException;
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;

public class OptionalPair3 extends AbstractCodec
{
    public ObjectIdentifier primary;
    public OpenValue secondary;

    public void reset()
    {
        primary = null;
        secondary = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean include, final int length) throws EngineException, IOException
    {
        int flag = ParserState.flag;
        int blockLen = include ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        reset();

        BlockReader br = new BlockReader(parser, blockLen);
        Cursor slot = new Cursor();

        // Universal tag 6 is OBJECT IDENTIFIER.
        if (br.matchTag((short) 0, (short) 0, 6, slot, false))
        {
            primary = new ObjectIdentifier();
            primary.process(parser, true, slot.value);
        }
        else throw new MissingElementException(parser);

        if (flag != 0) throw new MissingElementException(parser);

        if (!br.atEnd())
        {
            secondary = new OpenValue();
            // The open value reads its own tag, so the length argument is 0.
            secondary.process(parser, true, 0);

            if (flag != 0) throw new MissingElementException(parser);
            // readObject is only called while content remains, and only an extra element tagged as
            // an identifier is rejected here.
            if (!br.atEnd() && parser.readObject().matches((short) 0, (short) 0, 6))
                throw new UnexpectedElementException();
        }
        else throw new MissingElementException(parser);
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int totalLen = 0;

        totalLen += secondary.evaluate(out, true);
        totalLen += primary.evaluate(out, true);

        if (include) totalLen += out.writeTagWithLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }
}
