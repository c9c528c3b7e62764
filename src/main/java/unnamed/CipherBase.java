package unnamed;

/**
 * Base of the keyed block ciphers: name, block size and key size in bytes.
 */
public abstract class CipherBase implements Cloneable {
    private final String name;
    private final int blockSize;
    private final int keySize;

    protected CipherBase(String name, int blockSize, int keySize) {
        this.name = name;
        this.blockSize = blockSize;
        this.keySize = keySize;
    }
}
