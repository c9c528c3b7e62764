/*
 * Adapts a JDK MessageDigest, looked up by algorithm name, to the Digest interface. Updates,
 * doFinal and reset go straight to it, and the digest size and name come from it. The block size
 * is whatever the constructor was given. As with MessageDigest.digest, doFinal leaves the digest
 * reset for new input.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A {@link Digest} over the JDK message digest of a given name.
 */
public class JdkDigest implements Digest {
    private MessageDigest md;
    private final int blockSize;

    protected JdkDigest(String name, int blockSize) {
        try {
            this.md = MessageDigest.getInstance(name);
        } catch (NoSuchAlgorithmException e) {
            // An unknown name becomes an unchecked IllegalArgumentException that carries the name.
            throw new IllegalArgumentException(name, e);
        }
        this.blockSize = blockSize;
    }

    /** Returns the digest of that name; the block size is not known here (0). */
    public static Digest load(String name) {
        return new JdkDigest(name, 0);
    }

    public String getName() {
        return this.md.getAlgorithm();
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public int getDigestSize() {
        return this.md.getDigestLength();
    }

    public void update(byte b) {
        this.md.update(b);
    }

    public void update(byte[] buf, int off, int len) {
        this.md.update(buf, off, len);
    }

    public byte[] doFinal() {
        return this.md.digest();
    }

    public void reset() {
        this.md.reset();
    }

    /**
     * The JDK digest is ready from construction, so this always answers true.
     */
    public boolean isReady() {
        return true;
    }

    @Override
    public Object clone() {
        try {
            JdkDigest copy = (JdkDigest) super.clone();
            // The copy gets its own MessageDigest, so the two go on independently. If the JDK
            // digest cannot be cloned, an IllegalStateException is thrown.
            copy.md = (MessageDigest) this.md.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
