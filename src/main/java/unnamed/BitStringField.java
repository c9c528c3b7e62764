/*
 * Reads and writes a BIT STRING whose first content octet counts the unused bits in the last data
 * octet.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * BIT STRING: the octets of the bits and the count of unused bits in the last one.
 */
public class BitStringField extends AbstractCodec {
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 3);
    public byte[] data;
    protected int unusedBits;

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        final byte[] bytes = parser.readBytes(explicit ? readValue(parser, TAG) : length);
        // The count must be 0 to 7, and 0 when there is no data. Content 03 is rejected, while 00
        // is an empty string.
        if (bytes.length == 0 || bytes[0] < 0 || bytes[0] > 7 || (bytes.length == 1 && bytes[0] != 0)) {
            throw new LengthTooLongException();
        }
        unusedBits = bytes[0];
        data = Arrays.copyOfRange(bytes, 1, bytes.length);
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        // The data is written before the count, so the count ends up in front once the encoding is
        // built back to front.
        writer.writeBytes(data);
        writer.writeByte((byte) unusedBits);
        // One extra octet is added for the count.
        int length = data.length + 1;
        if (explicit) {
            length += writer.writeTagWithLength(TAG, length);
        }
        return length;
    }
}
