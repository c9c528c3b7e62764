/*
 * Holds OCTET STRING content as raw bytes. process reads exactly the content bytes, evaluate
 * writes them and adds the tag and length only for explicit encoding, and compareTo orders values
 * byte by byte.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * OCTET STRING; ordered by its octets (unsigned), which gives the DER order of SET OF members.
 */
public class OctetStringValue extends AbstractCodec implements Comparable<OctetStringValue> {
    public static final Asn1Tag OCTET_STRING = new Asn1Tag((short) 0, (short) 0, 4);
    public byte[] value;

    public OctetStringValue() {
    }

    public OctetStringValue(final byte[] value) {
        this.value = value;
    }

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        value = parser.readBytes(explicit ? readValue(parser, OCTET_STRING) : length);
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        writer.writeBytes(value);
        int length = value.length;
        if (explicit) {
            length += writer.writeTagWithLength(OCTET_STRING, length);
        }
        return length;
    }

    @Override
    public int compareTo(final OctetStringValue other) {
        // The comparison is unsigned, so 0x80 sorts after 0x7F, and a value that is a prefix of
        // another sorts first.
        return Arrays.compareUnsigned(value, other.value);
    }
}
