package unnamed;

import java.io.IOException;

/**
 * Counts the elements a buffer handles; also reads INTEGER content octets.
 */
public class DepthTracker {
    private long count;

    public static DepthTracker create() {
        return new DepthTracker();
    }

    public void record(final int n) {
        count += n;
    }

    /** Reads length content octets as a two's complement number (unsigned when signed is false). */
    public static long readLong(final Asn1Parser parser, final int length, final boolean signed) throws EngineException, IOException {
        // Only 1 to 8 octets are read, so the value fits a long.
        if (length < 1 || length > 8) {
            throw new LengthTooLongException();
        }
        long n = 0L;
        for (int i = 0; i < length; ++i) {
            final int c = parser.readByte();
            // A negative readByte means the input ended inside the element.
            if (c < 0) {
                throw new EndOfStreamException(parser);
            }
            // Signed: the first octet is sign-extended. FF 00 gives -256 signed and 65280
            // unsigned.
            n = (i == 0 && signed) ? (byte) c : (n << 8) | c;
        }
        return n;
    }
}
