/*
 * Carries an element it does not interpret. process stores the bytes that readContentBytes
 * returns, and evaluate writes them back unchanged, ignoring the explicit flag. toString renders
 * each byte through CharCodec.encode.
 */
package unnamed;

import java.io.IOException;

/**
 * Open type: the complete encoding (tag, length and content) of whatever element comes next.
 */
public class OpenValue extends AbstractCodec {
    public byte[] data;

    public OpenValue() {
    }

    public OpenValue(final byte[] data) {
        this.data = data;
    }

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        data = parser.readContentBytes();
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        writer.writeBytes(data);
        return data.length;
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder();
        for (final byte b : data) {
            text.append(CharCodec.encode(b));
        }
        return text.toString();
    }
}
