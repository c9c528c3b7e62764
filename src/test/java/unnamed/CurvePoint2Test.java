package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

public class CurvePoint2Test {
    @Test
    public void acceptsAPointAndRefusesOneOff() throws Exception {
        // y^2 + xy = x^3 + 1 over F(2^4) with x^4 + x + 1; elements as bit masks
        BinaryCurve curve = new BinaryCurve(BinaryField.getInstance(4, BigInteger.valueOf(0x13)), BigInteger.ZERO, BigInteger.ONE);
        // Addition is XOR here. With x = 8, y = 7 gives 6 + 13 = 11 on both sides, and y = 8 gives
        // 12 + 12 = 0 against 11.
        assertTrue(curve.isOnCurve(BigInteger.valueOf(8), BigInteger.valueOf(7)));
        assertFalse(curve.isOnCurve(BigInteger.valueOf(8), BigInteger.valueOf(8)));
    }
}
