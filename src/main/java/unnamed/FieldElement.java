/*
 * Does arithmetic in a binary field GF(2^m), where each element is the BigInteger bit pattern of a
 * polynomial. Addition is XOR, multiplication is carry-less shift-and-XOR, and the constructor
 * reduces every result by the field polynomial. invert and sqrt are built from repeated squaring
 * with multiply. solveQuadratic combines multiply and add to compute the trace and then a
 * candidate root for each trial tau.
 */
package unnamed;

import java.math.BigInteger;

/**
 * An element of a {@link BinaryField}, kept reduced.
 */
public class FieldElement {
    private final BinaryField field;
    private final BigInteger value;

    public FieldElement(BinaryField field, BigInteger value) {
        this.field = field;
        int m = field.degree;
        // Each pass XORs in the polynomial, shifted so that its top bit meets the value's top bit,
        // which clears that bit. The loop stops once at most m bits remain. For example, with m =
        // 3 and polynomial 0b1011, 0b1000 becomes 0b0011.
        while (value.bitLength() > m) {
            value = value.xor(field.polynomial.shiftLeft(value.bitLength() - 1 - m));
        }
        this.value = value;
    }

    public BigInteger toBigInteger() {
        return this.value;
    }

    public FieldElement add(FieldElement o) {
        return new FieldElement(this.field, this.value.xor(o.value));
    }

    public FieldElement multiply(FieldElement o) {
        BigInteger product = BigInteger.ZERO;
        // Bit i of o adds this shifted left by i, with no carries. The constructor then reduces a
        // product of up to 2m-1 bits.
        for (int i = 0; i < o.value.bitLength(); i++) {
            if (o.value.testBit(i)) {
                product = product.xor(this.value.shiftLeft(i));
            }
        }
        return new FieldElement(this.field, product);
    }

    /** Returns this^(2^m - 2), the inverse; zero has none. */
    public FieldElement invert() {
        if (this.value.signum() == 0) {
            throw new ArithmeticException();
        }
        FieldElement r = this;
        // After step i, r holds this^(2^i - 1). The loop ends with this^(2^(m-1) - 1), and its
        // square is this^(2^m - 2). For m = 3: r = this^3, and squaring gives this^6.
        for (int i = 2; i < this.field.degree; i++) {
            r = r.multiply(r).multiply(this);
        }
        return r.multiply(r);
    }

    /** Returns this^(2^(m-1)), the square root. */
    public FieldElement sqrt() {
        FieldElement r = this;
        // Takes m-1 squarings. For m = 3 the result is this^4, and squaring it gives this^8, which
        // equals this.
        for (int i = 1; i < this.field.degree; i++) {
            r = r.multiply(r);
        }
        return r;
    }

    /** Returns a z with z^2 + z = this, or null when there is none (IEEE 1363 A.4.7). */
    public FieldElement solveQuadratic() {
        FieldElement zero = new FieldElement(this.field, BigInteger.ZERO);
        if (equals(zero)) {
            return zero;
        }
        // Tries t = 1, 2, ... as tau while t stays below 2^m, returning the first candidate that
        // passes the check.
        for (BigInteger t = BigInteger.ONE; t.bitLength() <= this.field.degree; t = t.add(BigInteger.ONE)) {
            FieldElement tau = new FieldElement(this.field, t);
            FieldElement z = zero;
            FieldElement w = this;
            for (int i = 1; i < this.field.degree; i++) {
                FieldElement w2 = w.multiply(w);
                z = z.multiply(z).add(w2.multiply(tau));
                w = w2.add(this);
            }
            // w ends as the trace of this, the sum of this^(2^k) for k = 0 to m-1. A nonzero trace
            // means z^2 + z = this has no solution for any tau.
            if (!w.equals(zero)) {
                return null;
            }
            // A tau can yield a z that fails, so each candidate is checked before it is returned.
            if (z.multiply(z).add(z).equals(this)) {
                return z;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldElement && ((FieldElement) o).field.equals(this.field) && ((FieldElement) o).value.equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }
}
