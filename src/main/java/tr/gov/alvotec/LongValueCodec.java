/*
 * A LongValue subtype whose constructors and both overrides only delegate to the parent, so
 * decoding and encoding behave exactly as in LongValue.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.LongValue;

public class LongValueCodec extends LongValue {
    public LongValueCodec() {
    }

    public LongValueCodec(long value) {
        super(value);
    }

    @Override
    public void process(Asn1Parser reader, boolean explicit, int length) throws EngineException, IOException {
        super.process(reader, explicit, length);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        return super.evaluate(writer, explicit);
    }
}
