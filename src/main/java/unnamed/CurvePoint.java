package unnamed;

import java.math.BigInteger;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * A point of a {@link BaseCurve}; subclasses keep the coordinates. The point at
 * infinity is not a CurvePoint: where a result is infinity, multiplyAndAdd gives null.
 */
public abstract class CurvePoint extends ECPoint implements Cloneable {
    protected final BaseCurve curve;
    protected final FiniteField field;

    protected CurvePoint(BaseCurve curve) {
        // The zeros given to ECPoint are not the coordinates; getAffineX and getAffineY are
        // overridden.
        super(BigInteger.ZERO, BigInteger.ZERO);
        this.curve = curve;
        this.field = curve.field;
    }

    /** Reads 04||X||Y, or 02/03||X (the low bit of the first octet selects y). */
    protected BigInteger[] decodePoint(byte[] encoded) throws CryptoException {
        // Octets per coordinate: a 256-bit field gives 32, so 65 octets uncompressed and 33
        // compressed.
        int size = (this.field.getFieldSize() + 7) / 8;
        BigInteger x;
        BigInteger y = null;
        if (encoded != null && encoded.length == 1 + 2 * size && encoded[0] == 4) {
            x = this.field.fromBytes(Arrays.copyOfRange(encoded, 1, 1 + size));
            y = this.field.fromBytes(Arrays.copyOfRange(encoded, 1 + size, encoded.length));
        } else if (encoded != null && encoded.length == 1 + size && (encoded[0] == 2 || encoded[0] == 3)) {
            x = this.field.fromBytes(Arrays.copyOfRange(encoded, 1, encoded.length));
        } else {
            throw new CryptoException();
        }
        // Each coordinate must be less than the field characteristic.
        if (x.compareTo(this.field.characteristic) >= 0 || (y != null && y.compareTo(this.field.characteristic) >= 0)) {
            throw new CryptoException();
        }
        if (y == null) {
            y = decompressY(x, encoded[0] & 1);
        }
        return new BigInteger[]{x, y};
    }

    public CurvePoint twice() {
        return twice(this);
    }

    public CurvePoint add(CurvePoint p) throws CryptoException {
        // Adds into a clone so this point is unchanged; a failed addition becomes CryptoException.
        CurvePoint sum = (CurvePoint) clone();
        try {
            sum.addInPlace(p);
        } catch (IllegalArgumentException e) {
            throw new CryptoException();
        }
        return sum;
    }

    /**
     * Returns u1 * this + u2 * q, or null for the point at infinity. oddMultiples
     * holds this, 3 * this, 5 * this, ... (up to 31 * this are used).
     */
    public CurvePoint multiplyAndAdd(BigInteger u1, CurvePoint[] oddMultiples, CurvePoint q, BigInteger u2) {
        // With no table only this is used, which makes the window one bit wide.
        if (oddMultiples == null || oddMultiples.length == 0) {
            oddMultiples = new CurvePoint[]{this};
        }
        // q has a one-entry table, so u2 * q is plain double-and-add.
        return sum(multiply(u1, oddMultiples), multiply(u2, new CurvePoint[]{q}));
    }

    // sliding window over the odd multiples in the table
    private static CurvePoint multiply(BigInteger k, CurvePoint[] odd) {
        int width = 1;
        // Widest window w, at most 5, with 2^(w-1) table entries. 16 entries give width 5, using
        // up to 31 * this.
        while (width < 5 && (1 << width) <= odd.length) {
            width++;
        }
        // null is the point at infinity, so doubling before the first addition stays null.
        CurvePoint r = null;
        int i = k.bitLength() - 1;
        while (i >= 0) {
            if (!k.testBit(i)) {
                r = sum(r, r);
                i--;
                continue;
            }
            // Ends the window at the lowest set bit in reach, so its value is odd.
            int j = Math.max(i - width + 1, 0);
            while (!k.testBit(j)) {
                j++;
            }
            int value = 0;
            for (int b = i; b >= j; b--) {
                r = sum(r, r);
                value = (value << 1) | (k.testBit(b) ? 1 : 0);
            }
            // Entry value >> 1 holds value * this: value 5 takes entry 2. Example: k = 13 with
            // width 2 gives 3P, 6P, 12P, 13P.
            r = sum(r, odd[value >> 1]);
            i = j - 1;
        }
        return r;
    }

    // a + b with null as the point at infinity; neither argument is changed
    private static CurvePoint sum(CurvePoint a, CurvePoint b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // A point equal to its own negation doubles to infinity.
        if (a.equals(b)) {
            return a.equals(a.negate()) ? null : a.twice();
        }
        // P + (-P) is the point at infinity.
        if (a.equals(b.negate())) {
            return null;
        }
        // Adds into a clone so neither argument changes.
        CurvePoint r = (CurvePoint) a.clone();
        try {
            r.addInPlace(b);
        } catch (IllegalArgumentException e) {
            // a and b share a raw coordinate without being equal: go round, a + 2b - b
            return sum(sum(a, b.twice()), b.negate());
        }
        return r;
    }

    @Override
    public int hashCode() {
        // Uses the affine coordinates from the subclass, not the zeros held by ECPoint.
        return getAffineX().hashCode() * 31 + getAffineY().hashCode();
    }

    @Override
    public abstract BigInteger getAffineX();

    @Override
    public abstract BigInteger getAffineY();

    /** Returns this + p; doubles when p is this point. */
    protected abstract CurvePoint twice(CurvePoint p);

    /**
     * Changes this point. Throws IllegalArgumentException where the raw coordinates clash; add and
     * sum handle that.
     */
    protected abstract void addInPlace(CurvePoint p);

    public abstract CurvePoint negate();

    protected abstract boolean isYOdd();

    protected abstract BigInteger decompressY(BigInteger x, int yBit) throws CryptoException;

    public abstract Object clone();
}
