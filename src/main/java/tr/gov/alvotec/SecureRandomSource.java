package tr.gov.alvotec;

import java.security.SecureRandom;

/**
 * The shared source of random bytes (salts, IVs, nonces).
 */
final class SecureRandomSource {
    /**
     * Created once when the class loads and shared by all callers.
     */
    private static final SecureRandom random = new SecureRandom();

    private SecureRandomSource() {
    }

    public static SecureRandom getInstance() {
        return random;
    }
}
