package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * Encodes an EC public key as an X.509 SubjectPublicKeyInfo (RFC 5480): id-ecPublicKey,
 * the named curve, and the uncompressed point 04||X||Y.
 */
public class KeyEncoder {
    private static final int[] EC_PUBLIC_KEY = {1, 2, 840, 10045, 2, 1};

    public byte[] encode(EncodedPublicKey key) {
        int[] curveOid = key.getDomain().oidValues();
        if (curveOid == null) {
            throw new IllegalStateException();
        }
        CurvePoint point = key.getPoint();
        int size = (key.getDomain().getCurve().getField().getFieldSize() + 7) / 8;
        byte[] bits = new byte[2 + 2 * size];
        bits[1] = 4;
        put(point.getAffineX(), bits, 2, size);
        put(point.getAffineY(), bits, 2 + size, size);
        ByteArrayOutputStream algorithm = new ByteArrayOutputStream();
        algorithm.writeBytes(tlv(6, oid(EC_PUBLIC_KEY)));
        algorithm.writeBytes(tlv(6, oid(curveOid)));
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.writeBytes(tlv(0x30, algorithm.toByteArray()));
        info.writeBytes(tlv(3, bits));
        return tlv(0x30, info.toByteArray());
    }

    // the unsigned value, right-aligned in size octets
    private static void put(BigInteger value, byte[] out, int offset, int size) {
        byte[] b = value.toByteArray();
        int n = Math.min(b.length, size);
        System.arraycopy(b, b.length - n, out, offset + size - n, n);
    }

    private static byte[] oid(int[] arcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            long arc = i == 1 ? arcs[0] * 40L + arcs[1] : arcs[i] & 0xffffffffL;
            int shift = 63 - Long.numberOfLeadingZeros(arc | 1);
            for (shift -= shift % 7; shift > 0; shift -= 7) {
                out.write((int) (arc >>> shift) & 0x7f | 0x80);
            }
            out.write((int) arc & 0x7f);
        }
        return out.toByteArray();
    }

    private static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = content.length;
        if (len < 0x80) {
            out.write(len);
        } else {
            int count = (39 - Integer.numberOfLeadingZeros(len)) / 8;
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--) {
                out.write(len >>> (8 * i));
            }
        }
        out.writeBytes(content);
        return out.toByteArray();
    }
}
