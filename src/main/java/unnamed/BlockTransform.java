/*
 * Adds to BlockCipher a block method taking two byte arrays, each with an offset, which may throw
 * IllegalStateException.
 */
package unnamed;

public interface BlockTransform extends BlockCipher
{
    void processBlock(final byte[] p0, final int p1, final byte[] p2, final int p3) throws IllegalStateException;
}
