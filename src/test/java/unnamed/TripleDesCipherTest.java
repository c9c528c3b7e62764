package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class TripleDesCipherTest {
    private static byte[] bytes(String hex) {
        byte[] b = new BigInteger("01" + hex, 16).toByteArray();
        return Arrays.copyOfRange(b, 1, b.length);
    }

    @Test
    public void sp80067Example() throws Exception {
        // NIST SP 800-67, TDEA example: three keys, ECB, three blocks
        byte[] key = bytes("0123456789ABCDEF23456789ABCDEF01456789ABCDEF0123");
        byte[] plain = "The qufck brown fox jump".getBytes(StandardCharsets.US_ASCII);
        byte[] expected = bytes("A826FD8CE53B855FCCE21C8112256FE668D5C05DD9B6B900");
        TripleDesCipher cipher = new TripleDesCipher();
        Object session = cipher.makeKey(key, 8);
        byte[] encrypted = new byte[24];
        byte[] decrypted = new byte[24];
        for (int i = 0; i < 24; i += 8) {
            cipher.encryptBlock(plain, i, encrypted, i, session, 8);
            cipher.decryptBlock(encrypted, i, decrypted, i, session, 8);
        }
        assertArrayEquals(expected, encrypted);
        assertArrayEquals(plain, decrypted);
    }
}
