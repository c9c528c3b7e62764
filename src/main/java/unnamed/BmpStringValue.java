/*
 * Reads BMPString content as UTF-16 big-endian, two octets per basic-plane character, rather than
 * the base's one octet.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * BMPString (universal 30).
 */
public class BmpStringValue extends AbstractField {
    public BmpStringValue() {
        super((short) 30);
    }

    @Override
    protected String toText(final byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_16BE);
    }

    @Override
    protected byte[] toBytes(final String text) {
        return text.getBytes(StandardCharsets.UTF_16BE);
    }
}
