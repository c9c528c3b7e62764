/*
 * Holds a primitive string value under a fixed universal tag and converts content octets to text
 * and back through toText and toBytes, which subclasses override. process reads the content,
 * taking the length from the header when explicit. evaluate writes the content, then the header in
 * front of it, and returns the total octets.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A primitive value held as text under its universal tag; one octet per character unless a subclass says otherwise.
 */
public abstract class AbstractField extends AbstractCodec {
    public String value;
    protected transient StringBuffer buffer;
    private final Asn1Tag tag;

    public AbstractField(final short universalTag) {
        // The tag has universal class and primitive form, with the number given by the subclass.
        this.tag = new Asn1Tag((short) 0, (short) 0, universalTag);
    }

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        setup(parser, explicit, length, tag);
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        return readFrom(writer, explicit, tag);
    }

    protected void setup(final Asn1Parser parser, final boolean explicit, final int length, final Asn1Tag tag) throws EngineException, IOException {
        // When explicit, the length comes from readValue checked against this field's tag;
        // otherwise the caller's length is used.
        value = toText(parser.readBytes(explicit ? readValue(parser, tag) : length));
    }

    protected int readFrom(final ByteWriter writer, final boolean explicit, final Asn1Tag tag) throws EngineException {
        final byte[] bytes = toBytes(value);
        writer.writeBytes(bytes);
        int length = bytes.length;
        if (explicit) {
            // The header size is added so the result covers the whole element.
            length += writer.writeTagWithLength(tag, length);
        }
        return length;
    }

    protected String toText(final byte[] bytes) {
        // ISO-8859-1 maps each octet to one char from 0 to 255 and back, so any content
        // round-trips.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    protected byte[] toBytes(final String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public int length() {
        // This counts chars, not octets. For a BMPString, "AB" is 2 chars but 4 octets.
        return value == null ? 0 : value.length();
    }

    @Override
    public String toString() {
        return value;
    }
}
