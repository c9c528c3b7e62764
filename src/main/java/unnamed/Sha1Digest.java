package unnamed;

/**
 * SHA-1 (FIPS 180-4), computed by the JDK.
 */
public class Sha1Digest extends JdkDigest {
    public Sha1Digest() {
        // 64 octets is the SHA-1 block size.
        super("SHA-1", 64);
    }
}
