package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.OpenValue;

// an element of BfSequence: kept whole, read and written back as an open value
public class BlockEntry extends AbstractCodec {
    public OpenValue value;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        value = new OpenValue();
        value.process(parser, true, 0);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        return value.evaluate(writer, true);
    }
}
