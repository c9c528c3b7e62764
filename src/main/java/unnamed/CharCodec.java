/*
 * Turns one byte into two lowercase hex digits: -1 gives "ff".
 */
package unnamed;

/**
 * Byte to hex text.
 */
public class CharCodec {
    public static String encode(final byte b) {
        return new String(new char[] {Character.forDigit((b >> 4) & 15, 16), Character.forDigit(b & 15, 16)});
    }
}
