package tr.gov.alvotec;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Derives a key from a password: PBKDF2 with HMAC-SHA1 (RFC 8018), with the salt,
 * iteration count and key length of the parameters. The name given does not
 * select the function.
 */
class KeyDeriver {
    private final KeyDerivationParams params;

    KeyDeriver(KeyDerivationParams params, String name) {
        this.params = params;
    }

    byte[] derive() throws ValueCodecException {
        // The parameter key length is in bytes, but PBEKeySpec wants bits: 32 gives 256.
        PBEKeySpec spec = new PBEKeySpec(this.params.getPassword(), this.params.getSalt(), this.params.getIterationCount(), this.params.getKeyLength() * 8);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            // Provider errors are rethrown with the original exception as the cause.
            throw new ValueCodecException(e.getMessage(), e);
        } finally {
            // The password copy in the spec is cleared on both success and failure.
            spec.clearPassword();
        }
    }
}
