package unnamed;

/**
 * Thrown when curve data or a point encoding is not valid.
 */
public class CryptoException extends Exception {
    /**
     * Used where point or curve data is rejected without a message.
     */
    CryptoException() {
    }

    public CryptoException(String message) {
        super(message);
    }
}
