/*
 * Decodes and encodes a SEQUENCE holding a required SequenceOf followed by an optional ExtList.
 * Both inner elements carry the same universal constructed SEQUENCE tag, so position decides: the
 * first SEQUENCE goes to head and a second, if present, goes to tail. A third SEQUENCE raises
 * UnexpectedElementException. evaluate writes tail only when it is set, then head, then the outer
 * header.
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

public class OtherSigningCertificate extends AbstractCodec
{
    public SequenceOf head;
    public ExtList tail;

    public void reset()
    {
        head = null;
        tail = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean include, final int length) throws EngineException, IOException
    {
        int blockLen = include ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        reset();

        BlockReader br = new BlockReader(parser, blockLen);
        Cursor slot = new Cursor();

        // Class 0 with bit 32 set and number 16 is a constructed SEQUENCE.
        if (br.matchTag((short) 0, (short) 32, 16, slot, false))
        {
            head = new SequenceOf();
            head.process(parser, true, slot.value);
        }
        else throw new MissingElementException(parser);

        if (ParserState.flag != 0) throw new MissingElementException(parser);

        if (br.matchTag((short) 0, (short) 32, 16, slot, false))
        {
            tail = new ExtList();
            tail.process(parser, true, slot.value);
        }

        if (!br.atEnd() && parser.readObject().matches((short) 0, (short) 32, 16))
            throw new UnexpectedElementException();
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int totalLen = 0;

        if (tail != null) totalLen += tail.evaluate(out, true);
        // head is required and not null-checked, so it must be set before encoding.
        totalLen += head.evaluate(out, true);

        if (include) totalLen += out.writeTagWithLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }
}
