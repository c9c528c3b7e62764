/*
 * Reads a BOOLEAN from exactly one content octet and writes it as FF or 00.
 */
package unnamed;

import java.io.IOException;

/**
 * BOOLEAN; DER writes TRUE as FF.
 */
public class BooleanValue extends AbstractCodec {
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 1);
    public boolean value;

    public BooleanValue() {
    }

    public BooleanValue(final boolean value) {
        this.value = value;
    }

    public boolean hasValue(final boolean other) {
        return value == other;
    }

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        final byte[] bytes = parser.readBytes(explicit ? readValue(parser, TAG) : length);
        // Any nonzero octet reads as true, whether 01 or FF.
        if (bytes.length != 1) {
            throw new LengthTooLongException();
        }
        value = bytes[0] != 0;
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        writer.writeByte((byte) (value ? 0xFF : 0));
        // The result is one content octet plus, when explicit, the size of the header written in
        // front.
        return explicit ? 1 + writer.writeTagWithLength(TAG, 1) : 1;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
