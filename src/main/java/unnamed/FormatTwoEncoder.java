package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

/**
 * Encodes an RSA public key as an X.509 SubjectPublicKeyInfo, through the JDK.
 */
public class FormatTwoEncoder {
    public byte[] encode(RsaPublicKeyImpl key) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())).getEncoded();
        } catch (GeneralSecurityException e) {
            // A missing RSA KeyFactory or a rejected key comes out unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
