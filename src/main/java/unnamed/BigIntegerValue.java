/*
 * Reads and writes an INTEGER whose content is big-endian two's complement octets held in a
 * BigInteger.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

/**
 * INTEGER of any size.
 */
public class BigIntegerValue extends AbstractCodec {
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 2);
    public BigInteger bigValue;

    public BigIntegerValue() {
    }

    public BigIntegerValue(final BigInteger bigValue) {
        this.bigValue = bigValue;
    }

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        final byte[] bytes = parser.readBytes(explicit ? readValue(parser, TAG) : length);
        // At least one content octet is required; new BigInteger would throw on an empty array
        // anyway.
        if (bytes.length == 0) {
            throw new LengthTooLongException();
        }
        // The content is read as two's complement: 00 FF gives 255, while FF alone gives -1.
        bigValue = new BigInteger(bytes);
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        // toByteArray gives the minimal two's complement form, so 128 becomes 00 80.
        final byte[] bytes = bigValue.toByteArray();
        writer.writeBytes(bytes);
        int length = bytes.length;
        if (explicit) {
            length += writer.writeTagWithLength(TAG, length);
        }
        return length;
    }

    @Override
    public String toString() {
        return String.valueOf(bigValue);
    }
}
