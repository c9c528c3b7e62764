/*
 * Represents points on an elliptic curve over a prime field in Jacobian coordinates (X, Y, Z),
 * where the affine point is x = X/Z², y = Y/Z³ mod p. Addition and doubling stay projective, which
 * avoids a modular inverse at each step; getAffineX and getAffineY each pay one inverse to convert
 * back. twice returns a new point, while addInPlace overwrites the receiver; both go through
 * addJacobian. equals compares points projectively, and decompressY rebuilds y from x and a parity
 * bit.
 */
package unnamed;

import java.math.BigInteger;

public class PrimePointMultiplier extends CurvePoint {
    /**
     * Jacobian X; when Z = 1, X and Y are already the affine coordinates.
     */
    BigInteger coordX;
    BigInteger coordY;
    BigInteger coordZ;
    private static String[] strings;

    static {
        String[] strArr = new String[3];
        char[] charArray = "".toCharArray();
        int i = 0;
        if (charArray.length > 0)
        do {
            charArray[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 87 : 122 : 125 : 58 : 56);
            i++;
        } while (i < charArray.length);
        strArr[0] = new String(charArray).intern();
        charArray = "".toCharArray();
        i = 0;
        if (charArray.length > 0)
        do {
            charArray[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 87 : 122 : 125 : 58 : 56);
            i++;
        } while (i < charArray.length);
        strArr[1] = new String(charArray).intern();
        charArray = "".toCharArray();
        i = 0;
        if (charArray.length > 0)
        do {
            charArray[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 87 : 122 : 125 : 58 : 56);
            i++;
        } while (i < charArray.length);
        strArr[2] = new String(charArray).intern();
        strings = strArr;
    }

    /**
     * Decodes the bytes into affine x and y through the inherited decodePoint. The curve type is
     * checked only after decoding, and a curve that is not a PrimeCurve throws CryptoException.
     */
    public PrimePointMultiplier(BaseCurve baseCurve, byte[] bArr) throws CryptoException {
        super(baseCurve);
        BigInteger[] coords = decodePoint(bArr);
        this.coordX = coords[0];
        this.coordY = coords[1];
        this.coordZ = BigInteger.ONE;
        if (!(baseCurve instanceof PrimeCurve)) {
            throw new CryptoException(strings[0]);
        }
    }

    public PrimePointMultiplier(PrimeCurve primeCurve, BigInteger bigInteger, BigInteger bigInteger2) {
        super(primeCurve);
        this.coordX = bigInteger;
        this.coordY = bigInteger2;
        this.coordZ = BigInteger.ONE;
    }

    /**
     * Takes the Jacobian coordinates as given, with no reduction mod p and no on-curve check.
     */
    public PrimePointMultiplier(PrimeCurve primeCurve, BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3) {
        super(primeCurve);
        this.coordX = bigInteger;
        this.coordY = bigInteger2;
        this.coordZ = bigInteger3;
    }

    @Override
    protected CurvePoint twice(CurvePoint curvePoint) {
        PrimePointMultiplier primePointMultiplier = (PrimePointMultiplier) curvePoint;
        BigInteger[] addJacobian;
        switch (1) {
            case 1:
                addJacobian = addJacobian(primePointMultiplier.coordX, primePointMultiplier.coordY, primePointMultiplier.coordZ);
                return new PrimePointMultiplier((PrimeCurve) this.curve, addJacobian[0], addJacobian[1], addJacobian[2]);
            default:
                addJacobian = addAffine(curvePoint.getAffineX(), curvePoint.getAffineY());
                return new PrimePointMultiplier((PrimeCurve) this.curve, addJacobian[0], addJacobian[1]);
        }
    }

    /**
     * Adds the point (X2, Y2, Z2) passed in to this point and returns {X3, Y3, Z3} reduced mod p.
     * Identical coordinates take the doubling formulas. An equal X with a different Y or Z throws
     * IllegalArgumentException. That includes P + (−P) stored with the same Z, since no point at
     * infinity is produced.
     */
    private BigInteger[] addJacobian(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3) {
        BigInteger a = this.field.getPrime();
        BigInteger mod;
        BigInteger mod2;
        BigInteger mod3;
        BigInteger mod4;
        BigInteger mod5;
        BigInteger mod6;
        BigInteger mod7;
        BigInteger shiftLeft;
        BigInteger mod8;
        if (this.coordX.equals(bigInteger)) {
            if (this.coordY.equals(bigInteger2)) {
                if (this.coordZ.equals(bigInteger3)) {
                    // Doubling: M = 3X² + a·Z⁴, S = 4X·Y², X' = M² − 2S, Y' = M(S − X') − 8Y⁴, Z'
                    // = 2YZ. Here mod holds Y², mod2 holds Z² and mod3 holds S.
                    mod = this.coordY.multiply(this.coordY).mod(a);
                    mod2 = this.coordZ.multiply(this.coordZ).mod(a);
                    mod3 = this.coordX.multiply(mod).shiftLeft(2).mod(a);
                    mod4 = this.coordX.multiply(this.coordX).mod(a);
                    bigInteger = mod4.shiftLeft(1).add(mod4).add(this.curve.coefficientA.multiply(mod2).mod(a).multiply(mod2).mod(a)).mod(a);
                    bigInteger2 = bigInteger.multiply(bigInteger).mod(a).subtract(mod3.shiftLeft(1)).mod(a);
                    BigInteger mod12 = mod.multiply(mod).mod(a).shiftLeft(3).mod(a);
                    BigInteger mod9 = bigInteger.multiply(mod3.subtract(bigInteger2).mod(a)).subtract(mod12).mod(a);
                    bigInteger3 = this.coordY.multiply(this.coordZ).mod(a).shiftLeft(1).mod(a);
                    // The doubled point is returned only while BaseCurve.checkFlag is false;
                    // otherwise control reaches the throw.
                    if (!BaseCurve.checkFlag) {
                        return new BigInteger[]{bigInteger2, mod9, bigInteger3};
                    }
                } else {
                    throw new IllegalArgumentException();
                }
            }
            throw new IllegalArgumentException();
        }
        // General addition: U1 = X1·Z2² (mod6), U2 = X2·Z1² (mod7), S1 = Y1·Z2³ (mod10), S2 =
        // Y2·Z1³ (mod5), H = U2 − U1 (mod11), R = S2 − S1 (mod12).
        mod4 = this.coordZ.multiply(this.coordZ).mod(a);
        mod5 = bigInteger3.multiply(bigInteger3).mod(a);
        mod6 = this.coordX.multiply(mod5).mod(a);
        mod7 = bigInteger.multiply(mod4).mod(a);
        BigInteger mod10 = this.coordY.multiply(mod5).multiply(bigInteger3).mod(a);
        mod5 = bigInteger2.multiply(mod4).multiply(this.coordZ).mod(a);
        BigInteger mod11 = mod7.subtract(mod6).mod(a);
        BigInteger mod12 = mod5.subtract(mod10).mod(a);
        bigInteger = mod11.multiply(mod11).mod(a);
        bigInteger2 = bigInteger.multiply(mod11);
        mod8 = bigInteger.multiply(mod6).mod(a);
        shiftLeft = mod8.shiftLeft(1).mod(a);
        // X3 = R² − H³ − 2·U1·H², Y3 = R(U1·H² − X3) − S1·H³, Z3 = Z1·Z2·H. H³ stays unreduced
        // until these final mod calls.
        mod5 = mod12.multiply(mod12).subtract(bigInteger2).subtract(shiftLeft).mod(a);
        mod7 = mod12.multiply(mod8.subtract(mod5)).mod(a);
        mod2 = bigInteger2.multiply(mod10).mod(a);
        return new BigInteger[]{mod5, mod7.subtract(mod2).mod(a), this.coordZ.multiply(bigInteger3).mod(a).multiply(mod11).mod(a)};
    }

    private BigInteger[] addAffine(BigInteger bigInteger, BigInteger bigInteger2) {
        BigInteger affineX = getAffineX();
        BigInteger affineY = getAffineY();
        BigInteger a = this.field.getPrime();
        BigInteger mod;
        BigInteger mod2;
        if (affineX.equals(bigInteger)) {
            if (affineY.equals(bigInteger2)) {
                BigInteger mod3 = affineX.multiply(affineX).mod(a);
                mod = mod3.add(mod3).add(mod3).add(this.curve.coefficientA).mod(a);
                mod2 = affineY.add(affineY).mod(a);
                if (!BaseCurve.checkFlag) {
                    BigInteger remainder = mod.multiply(mod2.modInverse(a)).remainder(a);
                    BigInteger mod4 = remainder.multiply(remainder).mod(a).subtract(affineX).subtract(bigInteger).mod(a);
                    return new BigInteger[]{mod4, remainder.multiply(affineX.subtract(mod4).mod(a)).subtract(affineY).mod(a)};
                }
            }
            throw new IllegalArgumentException();
        }
        mod = bigInteger2.subtract(affineY).mod(a);
        mod2 = bigInteger.subtract(affineX).mod(a);
        BigInteger remainder = mod.multiply(mod2.modInverse(a)).remainder(a);
        BigInteger mod4 = remainder.multiply(remainder).mod(a).subtract(affineX).subtract(bigInteger).mod(a);
        return new BigInteger[]{mod4, remainder.multiply(affineX.subtract(mod4).mod(a)).subtract(affineY).mod(a)};
    }

    @Override
    protected void addInPlace(CurvePoint curvePoint) {
        PrimePointMultiplier primePointMultiplier = (PrimePointMultiplier) curvePoint;
        BigInteger[] addAffine;
        switch (1) {
            case 1:
                addAffine = addJacobian(primePointMultiplier.coordX, primePointMultiplier.coordY, primePointMultiplier.coordZ);
                this.coordX = addAffine[0];
                this.coordY = addAffine[1];
                this.coordZ = addAffine[2];
                if (!BaseCurve.checkFlag) {
                    return;
                }
            default:
                addAffine = addAffine(curvePoint.getAffineX(), curvePoint.getAffineY());
                this.coordX = addAffine[0];
                this.coordY = addAffine[1];
                this.coordZ = BigInteger.ONE;
        }
    }

    @Override
    public CurvePoint negate() {
        PrimePointMultiplier primePointMultiplier = (PrimePointMultiplier) clone();
        primePointMultiplier.coordY = primePointMultiplier.coordY.negate();
        return primePointMultiplier;
    }

    @Override
    protected boolean isYOdd() {
        return getAffineY().testBit(0);
    }

    @Override
    protected BigInteger decompressY(BigInteger bigInteger, int i) throws CryptoException {
        BigInteger a = this.field.getPrime();
        BigInteger bigInteger2 = this.curve.coefficientA;
        BigInteger bigInteger3 = this.curve.coefficientB;
        bigInteger = ModularSqrt.sqrt(bigInteger.pow(3).remainder(a).add(bigInteger2.multiply(bigInteger)).add(bigInteger3).remainder(a), a);
        return (bigInteger.testBit(0) ? 1 : 0) == i ? bigInteger : a.subtract(bigInteger);
    }

    @Override
    public Object clone() {
        return new PrimePointMultiplier((PrimeCurve) this.curve, this.coordX, this.coordY, this.coordZ);
    }

    @Override
    public boolean equals(Object obj) {
        // Checks for an exact coordinate match first. Otherwise, when both fields share the same
        // prime, it tests X1·Z2² = X2·Z1² and Y1·Z2³ = Y2·Z1³ mod p. For example, with p = 7, (2,
        // 5, 3) and (1, 2, 1) give 2 = 2 and 5 = 5, so they are equal.
        if (obj != null && (obj instanceof PrimePointMultiplier)) {
            PrimePointMultiplier primePointMultiplier = (PrimePointMultiplier) obj;
            if (this.coordX.equals(primePointMultiplier.coordX) && this.coordY.equals(primePointMultiplier.coordY) && this.coordZ.equals(primePointMultiplier.coordZ)) {
                return true;
            }
            BigInteger a = this.field.getPrime();
            if (!a.equals(primePointMultiplier.field.getPrime())) {
                return false;
            }
            BigInteger mod = this.coordZ.multiply(this.coordZ).mod(a);
            BigInteger mod2 = this.coordZ.multiply(mod).mod(a);
            BigInteger mod3 = primePointMultiplier.coordZ.multiply(primePointMultiplier.coordZ).mod(a);
            BigInteger mod4 = primePointMultiplier.coordZ.multiply(mod3).mod(a);
            if (this.coordX.multiply(mod3).mod(a).equals(primePointMultiplier.coordX.multiply(mod).mod(a)) && this.coordY.multiply(mod4).mod(a).equals(primePointMultiplier.coordY.multiply(mod2).mod(a))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BigInteger getAffineX() {
        // x = X·(Z²)⁻¹ mod p. For example, with p = 7, X = 2, Z = 3: Z² = 2, its inverse is 4, and
        // x = 8 mod 7 = 1. A Z ≡ 0 makes modInverse throw ArithmeticException.
        BigInteger a = this.field.getPrime();
        return this.coordX.multiply(this.coordZ.multiply(this.coordZ).modInverse(a)).mod(a);
    }

    @Override
    public BigInteger getAffineY() {
        // y = Y·(Z³)⁻¹ mod p. With p = 7, Y = 5, Z = 3: Z³ = 6, its inverse is 6, and y = 30 mod 7
        // = 2.
        BigInteger a = this.field.getPrime();
        return this.coordY.multiply(this.coordZ.multiply(this.coordZ).mod(a).multiply(this.coordZ).modInverse(a)).mod(a);
    }

    @Override
    public String toString() {
        // Prints the raw Jacobian coordinates and then the affine ones, so it throws like
        // getAffineX when Z ≡ 0 mod p.
        String str = "" + this.coordX + "" + this.coordY + "" + this.coordZ;
        return new StringBuilder(String.valueOf(str + strings[1])).append(strings[2]).append(getAffineX()).append("").append(getAffineY()).toString();
    }
}
