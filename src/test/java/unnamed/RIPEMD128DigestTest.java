package unnamed;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class RIPEMD128DigestTest {
    private static String hex(byte[] b) {
        // A positive signum keeps the top bit from being read as a sign, and %032x restores
        // leading zero digits.
        return String.format("%032x", new BigInteger(1, b));
    }

    @Test
    public void abc() {
        RIPEMD128Digest digest = new RIPEMD128Digest();
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        digest.update(abc, 0, abc.length);
        assertEquals("c14a12199c66e4ba84636b0f69144c77", hex(digest.doFinal()));
    }

    @Test
    public void millionA() {
        RIPEMD128Digest digest = new RIPEMD128Digest();
        byte[] chunk = new byte[1000];
        Arrays.fill(chunk, (byte) 'a');
        // 1000 is not a multiple of the 64-byte block (1000 mod 64 = 40), so chunks straddle block
        // boundaries.
        for (int i = 0; i < 1000; i++) {
            digest.update(chunk, 0, chunk.length);
        }
        assertEquals("4a7f5723f954eba1216c9d8f6320431f", hex(digest.doFinal()));
    }
}
