package tr.gov.alvotec;

/**
 * Encrypts data under a key.
 */
interface CipherEngine {
    /**
     * Encryption failures reach callers as ValueCodecException.
     */
    byte[] process(byte[] data, byte[] key) throws ValueCodecException;
}
