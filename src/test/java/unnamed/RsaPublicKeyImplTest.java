package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.junit.Test;

public class RsaPublicKeyImplTest {
    @Test
    public void encodingsMatchTheJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        RSAPublicKey jdkKey = (RSAPublicKey) generator.generateKeyPair().getPublic();
        RsaPublicKeyImpl key = new RsaPublicKeyImpl(jdkKey.getModulus(), jdkKey.getPublicExponent());
        byte[] spki = jdkKey.getEncoded();
        assertArrayEquals(spki, key.getEncoded());
        // encode(2) must give the same SPKI bytes as getEncoded.
        assertArrayEquals(spki, key.encode(2));

        // PKCS#1 RSAPublicKey: SEQUENCE { INTEGER n, INTEGER e }, the BIT STRING content of the SPKI
        byte[] pkcs1 = key.encode(1);
        assertEquals(0x30, pkcs1[0]);
        // PKCS#1 is the tail of the SPKI, so nothing may follow it there.
        assertArrayEquals(Arrays.copyOfRange(spki, spki.length - pkcs1.length, spki.length), pkcs1);
        // readHeader is used here as returning the first and last content index, with the last one
        // inclusive. The next element starts one past the last index.
        int[] seq = DerParser.readHeader(pkcs1, 0);
        int[] nBounds = DerParser.readHeader(pkcs1, seq[0]);
        int[] eBounds = DerParser.readHeader(pkcs1, nBounds[1] + 1);
        // e must end the encoding, which leaves no trailing bytes after it.
        assertEquals(pkcs1.length - 1, eBounds[1]);
        // The content's leading zero byte keeps the modulus positive in new BigInteger.
        assertEquals(jdkKey.getModulus(), new BigInteger(Arrays.copyOfRange(pkcs1, nBounds[0], nBounds[1] + 1)));
        assertEquals(jdkKey.getPublicExponent(), new BigInteger(Arrays.copyOfRange(pkcs1, eBounds[0], eBounds[1] + 1)));
    }
}
