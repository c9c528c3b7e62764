/*
 * An affine point whose addition formulas are those of y^2 + xy = x^3 + ax^2 + b over F(2^m).
 * addInPlace handles both chord addition and tangent doubling, twice applies it to a copy, and
 * negate uses -(x, y) = (x, x + y). The decoding constructor takes coordinates from decodePoint.
 * decompressY recovers y from x and the compression bit defined by isYOdd.
 */
package unnamed;

import java.math.BigInteger;

/**
 * A point of a binary curve ({@link BinaryCurve}) in affine coordinates.
 */
public class BinaryPointMultiplier extends CurvePoint {
    private FieldElement x;
    private FieldElement y;

    public BinaryPointMultiplier(BinaryCurve curve, byte[] encoded) throws CryptoException {
        super(curve);
        BigInteger[] coords = decodePoint(encoded);
        this.x = element(coords[0]);
        this.y = element(coords[1]);
    }

    private BinaryPointMultiplier(BaseCurve curve, FieldElement x, FieldElement y) {
        super(curve);
        this.x = x;
        this.y = y;
    }

    private FieldElement element(BigInteger value) {
        return new FieldElement((BinaryField) this.field, value);
    }

    @Override
    protected CurvePoint twice(CurvePoint p) {
        // Returns this + p without changing this; passing this itself doubles, since x and y then
        // match.
        CurvePoint r = (CurvePoint) clone();
        r.addInPlace(p);
        return r;
    }

    @Override
    protected void addInPlace(CurvePoint p) {
        BinaryPointMultiplier q = (BinaryPointMultiplier) p;
        BinaryCurve c = (BinaryCurve) this.curve;
        FieldElement lambda;
        FieldElement x3;
        if (this.x.equals(q.x)) {
            // the sum is infinity for P + (-P) and for doubling a point with x = 0
            if (!this.y.equals(q.y) || this.x.toBigInteger().signum() == 0) {
                throw new IllegalArgumentException();
            }
            // Doubling: lambda = x + y/x, x3 = lambda^2 + lambda + a, y3 = x^2 + (lambda + 1)x3.
            lambda = this.x.add(this.y.multiply(this.x.invert()));
            x3 = lambda.multiply(lambda).add(lambda).add(c.coeffA);
            this.y = this.x.multiply(this.x).add(lambda.add(c.one).multiply(x3));
        } else {
            // Chord: lambda = (y1 + y2)/(x1 + x2). In characteristic 2, addition also serves as
            // subtraction.
            lambda = this.y.add(q.y).multiply(this.x.add(q.x).invert());
            x3 = lambda.multiply(lambda).add(lambda).add(this.x).add(q.x).add(c.coeffA);
            // This computes y3 = lambda(x1 + x3) + x3 + y1.
            this.y = lambda.multiply(this.x.add(x3)).add(x3).add(this.y);
        }
        // x is replaced last because both y formulas read the old x.
        this.x = x3;
    }

    @Override
    public CurvePoint negate() {
        // In characteristic 2, the negative of (x, y) is (x, x + y).
        return new BinaryPointMultiplier(this.curve, this.x, this.x.add(this.y));
    }

    /** The compression bit of ANSI X9.62: the low bit of y / x (0 when x = 0). */
    @Override
    protected boolean isYOdd() {
        return this.x.toBigInteger().signum() != 0 && this.y.multiply(this.x.invert()).toBigInteger().testBit(0);
    }

    @Override
    protected BigInteger decompressY(BigInteger xValue, int yBit) throws CryptoException {
        BinaryCurve c = (BinaryCurve) this.curve;
        FieldElement xe = element(xValue);
        // At x = 0 the equation becomes y^2 = b, and squaring is one-to-one in F(2^m), so y is the
        // square root of b.
        if (xValue.signum() == 0) {
            return c.coeffB.sqrt().toBigInteger();
        }
        // Putting y = xz gives z^2 + z = x + a + b/x^2. No root means x is not on the curve.
        FieldElement beta = xe.add(c.coeffA).add(c.coeffB.multiply(xe.multiply(xe).invert()));
        FieldElement z = beta.solveQuadratic();
        if (z == null) {
            throw new CryptoException();
        }
        // The roots z and z + 1 differ in their low bit, so yBit picks one, and y = xz matches
        // isYOdd's y/x.
        if ((z.toBigInteger().testBit(0) ? 1 : 0) != yBit) {
            z = z.add(c.one);
        }
        return xe.multiply(z).toBigInteger();
    }

    @Override
    public Object clone() {
        return new BinaryPointMultiplier(this.curve, this.x, this.y);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BinaryPointMultiplier)) {
            return false;
        }
        BinaryPointMultiplier p = (BinaryPointMultiplier) obj;
        return this.x.equals(p.x) && this.y.equals(p.y);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public BigInteger getAffineX() {
        return this.x.toBigInteger();
    }

    @Override
    public BigInteger getAffineY() {
        return this.y.toBigInteger();
    }
}
