package unnamed;

import java.util.Arrays;

/**
 * Encodes an RSA public key as a PKCS#1 RSAPublicKey (RFC 8017 A.1.1): the
 * content of the subjectPublicKey BIT STRING of its X.509 encoding.
 */
public class FormatOneEncoder {
    public byte[] encode(RsaPublicKeyImpl key) {
        byte[] info = new FormatTwoEncoder().encode(key);
        int[] outer = DerParser.readHeader(info, 0);
        // The AlgorithmIdentifier header starts the outer SEQUENCE's content.
        int[] algorithm = DerParser.readHeader(info, outer[0]);
        int[] bits = DerParser.readHeader(info, algorithm[1] + 1);
        // The BIT STRING follows the algorithm; + 1 skips its unused-bits octet.
        return Arrays.copyOfRange(info, bits[0] + 1, bits[1] + 1);
    }
}
