package unnamed;

/**
 * Locates the content of one DER element inside a byte array.
 */
public final class DerParser {
    private DerParser() {
    }

    /**
     * Reads the tag and length at tagOffset and returns {first, last} (inclusive)
     * indexes of the content; {-1, -1} when the header is malformed or the content
     * runs past the end of buf.
     */
    public static int[] readHeader(byte[] buf, int tagOffset) {
        int[] bad = new int[]{-1, -1};
        int pos = tagOffset;
        if (buf == null || pos < 0 || pos >= buf.length) {
            return bad;
        }
        // Low five bits all set mean a multi-octet tag number: skip octets with the top bit set,
        // then the last one.
        if ((buf[pos++] & 0x1f) == 0x1f) {
            while (pos < buf.length && (buf[pos] & 0x80) != 0) {
                pos++;
            }
            pos++;
        }
        if (pos >= buf.length) {
            return bad;
        }
        // Below 0x80 the octet is the length itself.
        long length = buf[pos++] & 0xff;
        // 0x80 + n: n length octets follow, at most 4. 82 01 00 gives 256.
        if (length > 0x80) {
            int count = (int) length - 0x80;
            if (count > 4 || pos + count > buf.length) {
                return bad;
            }
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (buf[pos++] & 0xff);
            }
        } else if (length == 0x80) {
            return bad;
        }
        // A zero length yields {pos, pos - 1}, an empty range.
        if (pos + length > buf.length) {
            return bad;
        }
        return new int[]{pos, (int) (pos + length - 1)};
    }
}
