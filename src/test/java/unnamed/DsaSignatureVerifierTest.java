package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.DSAPublicKeySpec;

import org.junit.Test;

public class DsaSignatureVerifierTest {
    // FIPS 186-2, Appendix 5: DSA with SHA-1 over "abc"
    private static final String P = "8df2a494492276aa3d25759bb06869cbeac0d83afb8d0cf7cbb8324f0d7882e5d0762fc5b7210eafc2e9adac32ab7aac49693dfbf83724c2ec0736ee31c80291";
    private static final String Q = "c773218c737ec8ee993b4f2ded30f48edace915f";
    private static final String G = "626d027839ea0a13413163a55b4cb500299d5522956cefcb3bff10f399ce2c2e71cb9de5fa24babf58e5b79521925c9cc42e9f6f464b088cc572af53e6d78802";
    private static final String Y = "19131871d75b1612a819f29d78d1b0d7346f7aa77bb62a859bfd6c5675da9d212d3a36ef1672ef660b8c7c255cc0ec74858fba33f44c06699630a76b030ee333";
    private static final String R = "8bac1ab66410435cb7181f95b16ab97c92b341c0";
    private static final String S = "41e2345f1f56df2458f426d155b4ba2db6dcd8c8";

    private static boolean verify(byte[] signature) throws Exception {
        // The key comes from the JDK's KeyFactory, so the verifier is checked against a standard
        // DSAPublicKey and not a key type of its own.
        PublicKey key = KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(
                new BigInteger(Y, 16), new BigInteger(P, 16), new BigInteger(Q, 16), new BigInteger(G, 16)));
        byte[] message = "abc".getBytes(StandardCharsets.US_ASCII);
        DsaSignatureVerifier verifier = new DsaSignatureVerifier();
        // initVerify comes before update, so the message bytes are taken under this key.
        verifier.initVerify(key);
        verifier.update(message, 0, message.length);
        return verifier.verify(signature);
    }

    // DER SEQUENCE { INTEGER r, INTEGER s }
    private static byte[] der(BigInteger r, BigInteger s) {
        byte[] rb = r.toByteArray();
        byte[] sb = s.toByteArray();
        // These are short-form DER lengths only, so every length must stay below 128. Here r takes
        // 21 bytes (its top bit is set, so toByteArray adds a zero byte to keep it positive) and s
        // takes 20, so out[1] = 45 and the whole array is 47 bytes.
        byte[] out = new byte[6 + rb.length + sb.length];
        out[0] = 0x30;
        out[1] = (byte) (4 + rb.length + sb.length);
        out[2] = 0x02;
        out[3] = (byte) rb.length;
        System.arraycopy(rb, 0, out, 4, rb.length);
        out[4 + rb.length] = 0x02;
        out[5 + rb.length] = (byte) sb.length;
        System.arraycopy(sb, 0, out, 6 + rb.length, sb.length);
        return out;
    }

    @Test
    public void acceptsTheFipsExampleAndRefusesItChanged() throws Exception {
        byte[] signature = der(new BigInteger(R, 16), new BigInteger(S, 16));
        assertTrue(verify(signature));
        // Flipping the lowest bit of the last byte changes s by one while the DER stays well
        // formed, so only the signature check itself can refuse it.
        signature[signature.length - 1] ^= 1;
        assertFalse(verify(signature));
    }
}
