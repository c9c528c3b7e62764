/*
 * Computes a square root of a modulo an odd prime p. It first reduces a and returns zero at once.
 * Non-residues are rejected by Euler's criterion with CryptoException. When p = 3 mod 4 a single
 * power gives the root; otherwise a Tonelli-Shanks loop refines r until t reaches 1.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Square roots modulo an odd prime (Tonelli-Shanks).
 */
public final class ModularSqrt {
    private static final BigInteger ONE = BigInteger.ONE;
    private static final BigInteger TWO = BigInteger.valueOf(2);

    private ModularSqrt() {
    }

    public static BigInteger sqrt(BigInteger a, BigInteger p) throws CryptoException {
        a = a.mod(p);
        if (a.signum() == 0 || p.equals(TWO)) {
            return a;
        }
        BigInteger pMinusOne = p.subtract(ONE);
        BigInteger half = pMinusOne.shiftRight(1);
        // a^((p-1)/2) equals 1 only when a is a quadratic residue.
        if (!a.modPow(half, p).equals(ONE)) {
            throw new CryptoException();
        }
        // Bit 1 set means p = 3 mod 4, where a^((p+1)/4) is a root. For a = 2 and p = 7 this gives
        // 2^2 = 4, and 4^2 = 16, which is 2 mod 7.
        if (p.testBit(1)) {
            return a.modPow(p.add(ONE).shiftRight(2), p);
        }
        int m = pMinusOne.getLowestSetBit();
        BigInteger q = pMinusOne.shiftRight(m);
        BigInteger z = TWO;
        // Takes the first z from 2 upward that is a non-residue.
        while (z.modPow(half, p).equals(ONE)) {
            z = z.add(ONE);
        }
        BigInteger c = z.modPow(q, p);
        BigInteger r = a.modPow(q.add(ONE).shiftRight(1), p);
        BigInteger t = a.modPow(q, p);
        // Each pass finds the least i with t^(2^i) = 1 and lowers m to that i. If i reaches the
        // old m, the input has no root.
        while (!t.equals(ONE)) {
            int i = 0;
            BigInteger t2 = t;
            while (!t2.equals(ONE)) {
                t2 = t2.multiply(t2).mod(p);
                if (++i == m) {
                    throw new CryptoException();
                }
            }
            BigInteger b = c.modPow(ONE.shiftLeft(m - i - 1), p);
            r = r.multiply(b).mod(p);
            c = b.multiply(b).mod(p);
            t = t.multiply(c).mod(p);
            m = i;
        }
        return r;
    }
}
