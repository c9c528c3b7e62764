package unnamed;

/**
 * Base of the modes of operation over a {@link BlockCipher}. blockSize is the
 * cipher's block, feedbackSize the bytes of each step (the whole block unless
 * changed), iv the initial vector (zero unless changed).
 */
public abstract class BlockCipherMode implements BlockCipher {
    public static int singleStep;
    protected final BlockCipher cipher;
    protected final int blockSize;
    protected int feedbackSize;
    protected byte[] iv;
    protected int counter;

    protected BlockCipherMode(String name, BlockCipher cipher, int blockSize) {
        this.cipher = cipher;
        this.blockSize = blockSize;
        // Each step feeds back the whole block until a mode changes it.
        this.feedbackSize = blockSize;
        // A fresh array, so the initial vector is all zero bytes until set.
        this.iv = new byte[blockSize];
    }

    public abstract void initialize();

    public abstract void destroy();

    /**
     * Decryption is declared only here, on modes, not on BlockCipher.
     */
    public abstract void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset);

    public abstract Object clone();
}
