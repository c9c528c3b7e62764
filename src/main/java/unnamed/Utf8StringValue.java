/*
 * Uses universal tag 12 and overrides the conversion between bytes and text, so content is decoded
 * and encoded as UTF-8 in both directions.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * UTF8String (universal 12).
 */
public class Utf8StringValue extends AbstractField {
    public Utf8StringValue() {
        super((short) 12);
    }

    @Override
    protected String toText(final byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    protected byte[] toBytes(final String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
