package unnamed;

/**
 * A block cipher with its key already set.
 */
public interface BlockCipher extends Cloneable {
    /**
     * Modes work on their own copy of a keyed cipher through this.
     */
    Object clone();

    /**
     * Encrypts exactly one block from in at inOffset into out at outOffset.
     */
    void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset);
}
