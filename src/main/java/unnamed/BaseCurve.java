package unnamed;

import java.math.BigInteger;
import java.security.spec.EllipticCurve;

/**
 * An elliptic curve over a {@link FiniteField} with coefficients a and b.
 */
public abstract class BaseCurve extends EllipticCurve {
    public static boolean checkFlag;
    protected final FiniteField field;
    protected final BigInteger coefficientA;
    protected final BigInteger coefficientB;

    protected BaseCurve(FiniteField field, BigInteger a, BigInteger b) {
        // EllipticCurve throws on null arguments and on a or b outside the field, so bad
        // coefficients fail here.
        super(field, a, b);
        this.field = field;
        this.coefficientA = a;
        this.coefficientB = b;
    }

    public abstract boolean isOnCurve(BigInteger x, BigInteger y);
}
