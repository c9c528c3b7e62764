/*
 * Verifies ECDSA signatures against an EncodedPublicKey, using a digest loaded by name through
 * JdkDigest. verifySignature unpacks a DER-encoded (r, s) pair and shortens the digest to the bit
 * length of the curve order n. It checks that r and s lie in [1, n-1], computes u1·G + u2·Q using
 * the domain's precomputed table, and accepts when r equals the result's x coordinate mod n. A
 * malformed encoding or an out-of-range value makes it return false. A shared timer brackets the
 * point multiplication.
 */
package unnamed;

import java.math.BigInteger;
import java.security.PublicKey;


public class EcdsaSignatureVerifier extends SignatureBase
{
    static Kronometre timer;
    public static boolean timing = false;
    private static final BigInteger one;
    private static final BigInteger zero;
    private static final byte[] emptyBytes;
    private static String[] labels;
    
    static {
        // Index 0 is the name passed to the superclass, index 1 the default digest name, and index
        // 2 the timer label.
        labels = new String[] { secure("".toCharArray()), secure("".toCharArray()), secure("".toCharArray()) };
        timer = new Kronometre(labels[2]);
        one = BigInteger.ONE;
        zero = BigInteger.ZERO;
        emptyBytes = new byte[] {};
    }
    
    public EcdsaSignatureVerifier() {
        this(EcdsaSignatureVerifier.labels[1]);
    }
    
    public EcdsaSignatureVerifier(final String s) {
        super(EcdsaSignatureVerifier.labels[0], JdkDigest.load(s));
    }
    
    @Override
    public Object clone() {
        return null;
    }
    
    @Override
    protected void setKey(final PublicKey key) throws IllegalArgumentException {
        // Any other PublicKey type is refused because verification reads the domain and point
        // through EncodedPublicKey.
        if (!(key instanceof EncodedPublicKey)) {
            throw new IllegalArgumentException();
        }
        this.publicKey = key;
    }
    
    @Override
    protected boolean verifySignature(final Object o) throws IllegalStateException {
        final boolean timing = EcdsaSignatureVerifier.timing;
        final BigInteger[] decodeSignature = this.decodeSignature(o);
        if (decodeSignature == null) {
            return false;
        }
        final BigInteger bigInteger = decodeSignature[0];
        final BigInteger bigInteger2 = decodeSignature[1];
        final BigInteger order = ((EncodedPublicKey)this.publicKey).getDomain().getOrder();
        final CurvePoint publicPoint = ((EncodedPublicKey)this.publicKey).getPoint();
        final CurvePoint generator = ((EncodedPublicKey)this.publicKey).getDomain().getGenerator();
        final CurvePoint[] table = ((EncodedPublicKey)this.publicKey).getDomain().getPrecomputedPoints();
        // Keeps the leftmost bits of the digest when it is longer than the order. For example, a
        // 32-byte digest against a 224-bit order is shifted right by 256 - 224 = 32 bits; a
        // shorter digest is not shifted.
        final BigInteger hashValue = new BigInteger(1, this.digest.doFinal()).shiftRight(Math.max(0, this.digest.getDigestSize() * 8 - order.bitLength()));
        // Both values must lie in [1, n-1]; a negative value parsed from the DER bytes fails here.
        if (bigInteger.compareTo(EcdsaSignatureVerifier.one) < 0 || bigInteger.compareTo(order) >= 0) {
            return false;
        }
        if (bigInteger2.compareTo(EcdsaSignatureVerifier.one) < 0 || bigInteger2.compareTo(order) >= 0) {
            return false;
        }
        // u1 = e·s⁻¹ mod n and u2 = r·s⁻¹ mod n are the scalars for the generator and the public
        // point.
        final BigInteger modInverse = bigInteger2.modInverse(order);
        final BigInteger u1 = hashValue.multiply(modInverse).mod(order);
        final BigInteger u2 = bigInteger.multiply(modInverse).mod(order);
        EcdsaSignatureVerifier.timer.baslat();
        final CurvePoint point = generator.multiplyAndAdd(u1, table, publicPoint, u2);
        EcdsaSignatureVerifier.timer.durdur();
        // A null point is treated as a failed verification.
        if (point == null) {
            return false;
        }
        final boolean valid = bigInteger.compareTo(point.getAffineX().mod(order)) == 0;
        if (timing) {
            AbstractCodec.trace = !AbstractCodec.trace;
        }
        return valid;
    }
    
    // reads r and s from a DER SEQUENCE of two INTEGERs
    private BigInteger[] decodeSignature(final Object o) {
        final byte[] array = (byte[])o;
        if (array == null || array.length < 2 || array[0] != 48) {
            return null;
        }
        final int[] sequenceBounds = DerParser.readHeader(array, 0);
        if (!isWithin(sequenceBounds, array.length) || sequenceBounds[1] + 1 != array.length) {
            return null;
        }
        if (array[sequenceBounds[0]] != 2) {
            return null;
        }
        final int[] rBounds = DerParser.readHeader(array, sequenceBounds[0]);
        if (!isWithin(rBounds, array.length) || rBounds[1] + 1 >= array.length) {
            return null;
        }
        if (array[rBounds[1] + 1] != 2) {
            return null;
        }
        final int[] sBounds = DerParser.readHeader(array, rBounds[1] + 1);
        if (!isWithin(sBounds, array.length)) {
            return null;
        }
        final byte[] array2 = new byte[rBounds[1] - rBounds[0] + 1];
        final byte[] array3 = new byte[sBounds[1] - sBounds[0] + 1];
        System.arraycopy(array, rBounds[0], array2, 0, array2.length);
        System.arraycopy(array, sBounds[0], array3, 0, array3.length);
        return new BigInteger[] { new BigInteger(array2), new BigInteger(array3) };
    }
    
    private static boolean isWithin(final int[] bounds, final int length) {
        // Rejects a missing or short result, and any range that is reversed, negative or reaches
        // past the array.
        return bounds != null && bounds.length >= 2 && bounds[0] >= 0 && bounds[0] <= bounds[1] && bounds[1] < length;
    }
    
    // undoes the XOR applied to the stored text
    private static String secure(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 92;
                    break;
                }
                case 1: {
                    key = 45;
                    break;
                }
                case 2: {
                    key = 60;
                    break;
                }
                case 3: {
                    key = 98;
                    break;
                }
                default: {
                    key = 24;
                    break;
                }
            }
            array[i] ^= (char)key;
        }
        return new String(array).intern();
    }
}
