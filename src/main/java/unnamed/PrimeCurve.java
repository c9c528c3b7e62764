/*
 * Curve over a field that must be a BigIntegerKey; it tests points against y² = x³ + a·x + b
 * modulo the field's prime.
 */
package unnamed;

import java.math.BigInteger;

public class PrimeCurve extends BaseCurve
{
    private static String message;
    
    public PrimeCurve(final FiniteField finiteField, final BigInteger coefficient, final BigInteger constant) throws CryptoException {
        super(finiteField, coefficient, constant);
        // Checked after super so that this.field is already set; any other field type is rejected
        // with the decoded message.
        if (!(this.field instanceof BigIntegerKey)) {
            throw new CryptoException(PrimeCurve.message);
        }
    }
    
    @Override
    public boolean isOnCurve(final BigInteger x, final BigInteger y) {
        final BigInteger characteristic = this.field.getPrime();
        // Both sides are reduced with mod, which never returns a negative value, so unreduced or
        // negative coordinates still compare correctly. With p 5, a 1, b 1, the point (0, 1) gives
        // 1 against 0 + 0 + 1 = 1 and lies on the curve; (0, 2) gives 4 against 1 and does not.
        return y.pow(2).mod(characteristic).compareTo(x.pow(3).add(this.coefficientA.multiply(x)).add(this.coefficientB).mod(characteristic)) == 0;
    }
    
    static {
        // Decodes the masked text
        final char[] chars = "".toCharArray();
        // Each character is XORed with one of five masks chosen by its index modulo 5.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[i] ^= mask;
        }
        PrimeCurve.message = new String(chars).intern();
    }
}
