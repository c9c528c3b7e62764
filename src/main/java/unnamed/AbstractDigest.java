/*
 * Collects input bytes into one block-sized buffer and passes each full block to the subclass's
 * processBlock. doFinal sends the subclass's padding through the same update path, reads the state
 * and resets. byteCount is the only record of how full the buffer is.
 */
package unnamed;

import java.util.Arrays;

/**
 * Base of the block-oriented digests: buffers the input into blocks and
 * finishes with the subclass's padding.
 */
public abstract class AbstractDigest implements Digest {
    public static int mode;
    private final String name;
    private final int digestSize;
    private final int blockSize;
    protected long byteCount;
    protected byte[] buffer;

    protected AbstractDigest(String name, int digestSize, int blockSize) {
        this.name = name;
        this.digestSize = digestSize;
        this.blockSize = blockSize;
        this.buffer = new byte[blockSize];
        resetState();
    }

    public String getName() {
        return this.name;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public int getDigestSize() {
        return this.digestSize;
    }

    public void update(byte b) {
        // The slot is the running count modulo the block size. With 64-byte blocks, the 65th byte
        // (count 64) goes to slot 0.
        int n = (int) (this.byteCount % this.blockSize);
        this.byteCount++;
        this.buffer[n] = b;
        if (n == this.blockSize - 1) {
            processBlock(this.buffer, 0);
        }
    }

    public void update(byte[] buf, int off, int len) {
        int n = (int) (this.byteCount % this.blockSize);
        // The count is advanced first, so any processBlock call made below already sees the total
        // that includes this whole call.
        this.byteCount += len;
        int i = 0;
        // This branch first completes the pending block, then processes whole blocks straight from
        // the caller's array, and finally keeps the tail. For example, with a block of 64, n = 10
        // and len = 200: 54 bytes fill the buffer, blocks run at off+54 and off+118, and 18 bytes
        // remain.
        if (n + len >= this.blockSize) {
            i = this.blockSize - n;
            System.arraycopy(buf, off, this.buffer, n, i);
            processBlock(this.buffer, 0);
            for (; i + this.blockSize <= len; i += this.blockSize) {
                processBlock(buf, off + i);
            }
            n = 0;
        }
        System.arraycopy(buf, off + i, this.buffer, n, len - i);
    }

    public byte[] doFinal() {
        // Padding goes through update, so it is counted too. The last block is processed only if
        // the padding brings the total to a block multiple.
        byte[] tail = getPadding();
        update(tail, 0, tail.length);
        byte[] result = getState();
        reset();
        return result;
    }

    public void reset() {
        this.byteCount = 0;
        Arrays.fill(this.buffer, (byte) 0);
        resetState();
    }

    public boolean isReady() {
        return true;
    }

    public abstract Object clone();

    public abstract boolean selfTest();

    protected abstract void processBlock(byte[] block, int offset);

    protected abstract byte[] getPadding();

    protected abstract byte[] getState();

    protected abstract void resetState();
}
