package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

public class PrimePointMultiplierTest {
    @Test
    public void compressedAndUncompressedDecodeToTheSamePoint() throws Exception {
        // y^2 = x^3 + 2x + 2 over F(17), a textbook curve; (5, 1) lies on it
        PrimeCurve curve = new PrimeCurve(BigIntegerKey.getInstance(BigInteger.valueOf(17)), BigInteger.valueOf(2), BigInteger.valueOf(2));
        PrimePointMultiplier uncompressed = new PrimePointMultiplier(curve, new byte[]{4, 5, 1});
        PrimePointMultiplier compressed = new PrimePointMultiplier(curve, new byte[]{3, 5});
        assertEquals(uncompressed, compressed);
        assertEquals(BigInteger.valueOf(5), compressed.getAffineX());
        assertEquals(BigInteger.ONE, compressed.getAffineY());
        assertTrue(curve.isOnCurve(compressed.getAffineX(), compressed.getAffineY()));
        // x = 5 gives x^3 + 2x + 2 = 137 ≡ 1 mod 17, so y is 1 or 16. Prefix 3 selects the odd
        // root 1 and prefix 2 the even root 16.
        assertEquals(BigInteger.valueOf(16), new PrimePointMultiplier(curve, new byte[]{2, 5}).getAffineY());
        // 2^2 = 4, not 1.
        assertFalse(curve.isOnCurve(BigInteger.valueOf(5), BigInteger.valueOf(2)));
    }
}
