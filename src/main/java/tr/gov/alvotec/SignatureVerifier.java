/*
 * Declares a check of a signature over data, given a key, an algorithm and a provider.
 */
package tr.gov.alvotec;

import java.security.PublicKey;

public interface SignatureVerifier {
    boolean verify(byte[] data, byte[] signature, PublicKey publicKey, String algorithm, String provider) throws ValueCodecException;
}
