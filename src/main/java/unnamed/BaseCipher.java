package unnamed;

/**
 * Base of the ciphers known by a numeric id.
 */
public abstract class BaseCipher {
    /**
     * Fixed at construction; subclasses are told apart by this number.
     */
    protected final short id;

    protected BaseCipher(short id) {
        this.id = id;
    }
}
