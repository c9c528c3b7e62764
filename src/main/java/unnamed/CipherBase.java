package unnamed;

/**
 * Base of the keyed block ciphers: name, block size and key size in bytes.
 */
public abstract class CipherBase implements Cloneable {
    /**
     * Subclasses pass their name and sizes; this base stores none of them.
     */
    protected CipherBase(String name, int blockSize, int keySize) {
    }
}
