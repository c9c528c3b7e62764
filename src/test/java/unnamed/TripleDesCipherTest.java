package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class TripleDesCipherTest {
    private static byte[] bytes(String hex) {
        // The 01 prefix keeps leading zero bytes and the sign byte out of the result. For example,
        // "0012" gives {01, 00, 12}, and copyOfRange leaves {00, 12}.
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
        // In ECB each 8-byte block goes on its own, so encryption and decryption can interleave
        // block by block.
        for (int i = 0; i < 24; i += 8) {
            cipher.encryptBlock(plain, i, encrypted, i, session, 8);
            cipher.decryptBlock(encrypted, i, decrypted, i, session, 8);
        }
        assertArrayEquals(expected, encrypted);
        assertArrayEquals(plain, decrypted);
    }

    private static byte[] run(BlockCipherMode mode, byte[] plain) {
        mode.initialize();
        byte[] out = new byte[plain.length];
        // run steps by feedbackSize, so CFB-8 handles one byte per call, and plain's length must
        // be a multiple of it.
        for (int i = 0; i < plain.length; i += mode.feedbackSize) {
            mode.encryptBlock(plain, i, out, i);
        }
        return out;
    }

    @Test
    public void modesStartFromTheirIvAndClonesKeepIt() throws Exception {
        // FIPS 81 DES example through three equal keys: CFB-8
        final TripleDesCipher des = new TripleDesCipher();
        // With three equal keys, encrypt-decrypt-encrypt reduces to single DES, so the DES example
        // holds.
        final Object session = des.makeKey(bytes("0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF"), 8);
        BlockCipher block = new BlockCipher() {
            // clone returns this, so copies of a mode share this block object; only state held by
            // the mode itself can differ.
            public Object clone() {
                return this;
            }

            public void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
                des.encryptBlock(in, inOffset, out, outOffset, session, 8);
            }
        };
        byte[] plain = "Now is the time for all ".getBytes(StandardCharsets.US_ASCII);
        byte[] cfb8 = bytes("F31FDA07011462EE187F43D80A7CD9B5B0D290DA6E5B9A87");
        CfbMode cfb = new CfbMode(block, 8);
        cfb.feedbackSize = 1;
        cfb.iv = bytes("1234567890ABCDEF");
        // The copy is taken after iv is set, so it must carry that IV.
        BlockCipherMode cfbCopy = (BlockCipherMode) cfb.clone();
        assertArrayEquals(cfb8, run(cfb, plain));
        // run calls initialize first, so each run starts again from the IV.
        assertArrayEquals(cfb8, run(cfbCopy, plain));

        CounterModeEngine first = new CounterModeEngine(block, 8);
        CounterModeEngine second = new CounterModeEngine(block, 8);
        first.iv = bytes("1234567890ABCDEF");
        second.iv = bytes("FEDCBA0987654321");
        BlockCipherMode firstCopy = (BlockCipherMode) first.clone();
        byte[] encrypted = run(first, plain);
        // Different IVs must give different counter streams.
        assertFalse(Arrays.equals(encrypted, run(second, plain)));
        // The copy taken before first ran must not see first's advanced counter.
        assertArrayEquals(encrypted, run(firstCopy, plain));
    }
}
