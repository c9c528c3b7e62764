package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.IntegerValue;
import unnamed.MissingElementException;
import unnamed.RangeException;

public class BoundedPair extends AbstractCodec
{
    public IntegerValue smallValue;
    public IntegerValue largeValue;

    public void reset()
    {
        smallValue = null;
        largeValue = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean include, final int length) throws EngineException, IOException
    {
        int blockLen = include ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        reset();

        BlockReader br = new BlockReader(parser, blockLen);
        Cursor slot = new Cursor();

        if (br.matchesNext((short) 0, (short) 0, 19, slot, false))
        {
            smallValue = new IntegerValue();
            smallValue.process(parser, true, slot.position);

            if (smallValue.get() < 1 || smallValue.get() > 8)
                throw new RangeException(messages[1], smallValue.get());
        }
        else throw new MissingElementException(parser);

        if (br.matchesNext((short) 0, (short) 0, 19, slot, false))
        {
            largeValue = new IntegerValue();
            largeValue.process(parser, true, slot.position);

            if (largeValue.get() < 1 || largeValue.get() > 128)
                throw new RangeException(messages[0], largeValue.get());
        }
        else throw new MissingElementException(parser);
    }

    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int totalLen = 0;

        if (largeValue.get() < 1 || largeValue.get() > 128)
            throw new RangeException(messages[0], largeValue.get());

        totalLen += largeValue.evaluate(out, true);

        if (smallValue.get() < 1 || smallValue.get() > 8)
            throw new RangeException(messages[1], smallValue.get());

        totalLen += smallValue.evaluate(out, true);
        if (include) totalLen += out.writeTagWithLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }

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
