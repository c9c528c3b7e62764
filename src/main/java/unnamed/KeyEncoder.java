package unnamed;

import java.math.BigInteger;

/**
 * Encodes an EC public key as an X.509 SubjectPublicKeyInfo (RFC 5480): id-ecPublicKey,
 * the named curve, and the uncompressed point 04||X||Y.
 */
public class KeyEncoder {
    private static final int[] EC_PUBLIC_KEY = {1, 2, 840, 10045, 2, 1};

    public byte[] encode(EncodedPublicKey key) {
        int[] curveOid = key.getDomain().oidValues();
        // A curve without an object identifier cannot be named in the encoding.
        if (curveOid == null) {
            throw new IllegalStateException();
        }
        CurvePoint point = key.getPoint();
        // Coordinate size in octets, rounded up: a 521-bit field gives (521 + 7) / 8 = 66, so data
        // holds 1 + 2 * 66 = 133 octets.
        int size = (key.getDomain().getCurve().getField().getFieldSize() + 7) / 8;
        BitStringField bits = new BitStringField();
        bits.data = new byte[1 + 2 * size];
        bits.data[0] = 4;
        put(point.getAffineX(), bits.data, 1, size);
        put(point.getAffineY(), bits.data, 1 + size, size);
        ByteWriter writer = new DefaultByteWriter();
        try {
            // the writer fills from the end: last element first
            int length = bits.evaluate(writer, true);
            int algorithm = new ObjectIdentifier(curveOid).evaluate(writer, true);
            algorithm += new ObjectIdentifier(EC_PUBLIC_KEY).evaluate(writer, true);
            // The algorithm SEQUENCE wraps both identifiers, and its header is added to the outer
            // length.
            length += algorithm + writer.writeTagWithLength(Asn1Tag.SEQUENCE, algorithm);
            writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        } catch (EngineException x) {
            throw new IllegalStateException(x);
        }
        return writer.toByteArray();
    }

    // the unsigned value, right-aligned in size octets
    private static void put(BigInteger value, byte[] out, int offset, int size) {
        // toByteArray may add a leading sign octet or be shorter than size. Only the last size
        // octets are kept, and leading octets stay zero.
        byte[] b = value.toByteArray();
        int n = Math.min(b.length, size);
        System.arraycopy(b, b.length - n, out, offset + size - n, n);
    }
}
