package tr.gov.alvotec;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS#5 padding (mode 1 of the spec); the key length
 * (16, 24 or 32 bytes) picks AES-128, -192 or -256, the IV is the spec's.
 */
class DefaultCipherEngine implements CipherEngine {
    private final CipherSpec spec;

    DefaultCipherEngine(CipherSpec spec) {
        this.spec = spec;
    }

    public byte[] process(byte[] data, byte[] key) throws ValueCodecException {
        try {
            // A Cipher is created per call because instances hold state. Padding rounds output up,
            // e.g. 20 bytes in gives 32 out.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(this.spec.getIv()));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Bad key or IV sizes surface here and are rethrown with the cause kept.
            throw new ValueCodecException(e.getMessage(), e);
        }
    }
}
