/*
 * Decodes and encodes OBJECT IDENTIFIER contents as base-128 subidentifiers and keeps the arcs in
 * value, which equality, hashing and the dotted toString all use. process reads the content bytes,
 * through a tag and length read against TAG when explicit and with the given length otherwise.
 * evaluate writes the subidentifiers and, when explicit, the tag and length.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * OBJECT IDENTIFIER: its arcs; equal by arcs, written in dotted form.
 */
public class ObjectIdentifier extends AbstractCodec {
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 6);
    public int[] value;

    public ObjectIdentifier() {
    }

    public ObjectIdentifier(final int[] value) {
        this.value = value;
    }

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        final byte[] bytes = parser.readBytes(explicit ? readValue(parser, TAG) : length);
        final int[] arcs = new int[bytes.length + 1];
        int count = 0;
        long arc = 0L;
        for (int i = 0; i < bytes.length; ++i) {
            arc = (arc << 7) | (bytes[i] & 0x7F);
            // Each byte adds 7 bits, and the input is rejected when an arc exceeds int range or
            // the last byte still has its continuation bit set.
            if (arc > Integer.MAX_VALUE || (i == bytes.length - 1 && bytes[i] < 0)) {
                throw new LengthTooLongException();
            }
            if (bytes[i] >= 0) {
                if (count == 0) {
                    // the first subidentifier holds the first two arcs
                    arcs[count++] = arc < 80 ? (int) arc / 40 : 2;
                    // For example, subidentifier 42 gives arcs 1 and 2 (42 / 40 and 42 - 40),
                    // while 100 gives 2 and 20, because any value of 80 or more takes first arc 2.
                    arc -= arcs[0] * 40;
                }
                arcs[count++] = (int) arc;
                arc = 0L;
            }
        }
        // Empty content yields no arcs and is rejected.
        if (count == 0) {
            throw new LengthTooLongException();
        }
        value = Arrays.copyOf(arcs, count);
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        int length = 0;
        // value needs at least two arcs. The arcs are written from the last down to the third,
        // then the first two combined: 1.2.840 writes 840 and then 42, and the sum counts every
        // byte written.
        for (int i = value.length - 1; i > 1; --i) {
            length += writer.writeVarInt(value[i]);
        }
        length += writer.writeVarInt(value[0] * 40 + value[1]);
        if (explicit) {
            length += writer.writeTagWithLength(TAG, length);
        }
        return length;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ObjectIdentifier && Arrays.equals(value, ((ObjectIdentifier) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < value.length; ++i) {
            if (i > 0) {
                text.append('.');
            }
            text.append(value[i]);
        }
        return text.toString();
    }
}
