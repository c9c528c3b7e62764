/*
 * Bit string field whose data starts as a two-byte array of zeros.
 */
package tr.gov.alvotec;

public class DefaultByteBuffer extends unnamed.BitStringField {

    public DefaultByteBuffer() {
        data = new byte[2];
    }
}
