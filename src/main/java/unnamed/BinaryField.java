package unnamed;

import java.math.BigInteger;

/**
 * The field F(2^m) in polynomial basis. The reduction polynomial is a bit mask,
 * bit i being the coefficient of x^i (x^4+x+1 is 0x13); the x^m bit may be left out.
 */
public class BinaryField extends FiniteField {
    final int degree;
    final BigInteger polynomial;

    private BinaryField(int m, BigInteger polynomial) {
        // The field order 2^m is passed up as the field's size.
        super(BigInteger.ONE.shiftLeft(m));
        this.degree = m;
        this.polynomial = polynomial;
    }

    public synchronized static BinaryField getInstance(int m, BigInteger poly) {
        // The x^m bit is forced on, so 0x3 and 0x13 with m = 4 both mean x^4+x+1.
        BigInteger full = poly.setBit(m);
        // A cached field of the same size is reused only when its full polynomial is equal;
        // otherwise a new field is built.
        Object f = instances.get(BigInteger.ONE.shiftLeft(m));
        if (f instanceof BinaryField && ((BinaryField) f).polynomial.equals(full)) {
            return (BinaryField) f;
        }
        return new BinaryField(m, full);
    }

    @Override
    public BigInteger fromBytes(byte[] buffer) {
        // Bytes are read as unsigned, so a leading 0x80 does not make the value negative.
        return new BigInteger(1, buffer);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((BinaryField) o).polynomial.equals(this.polynomial);
    }

    @Override
    public int hashCode() {
        // Fields that are equal are also equal for super.equals, so they share this hash.
        return super.hashCode();
    }
}
