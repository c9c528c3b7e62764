/*
 * Runs counter (CTR) mode over a BlockCipher. initialize loads the IV into a BigInteger counter.
 * Each block call increments the counter, encrypts its low blockSize bytes with the underlying
 * cipher, and XORs that keystream into the data. Encryption and decryption are the same operation,
 * so both go through processBlock. initialize must run before any block call, and destroy clears
 * the counter.
 */
package unnamed;

import java.math.BigInteger;

public class CounterModeEngine extends BlockCipherMode implements Cloneable
{
    private static String algorithmName = secure("".toCharArray());
    /**
     * Holds a 0x80 byte followed by the IV. With a 16-byte block the magnitude is 17 bytes, and
     * toByteArray adds a sign byte, giving 18 bytes.
     */
    private BigInteger counter;
    
    CounterModeEngine(final BlockCipher blockCipher, final int n) {
        super(CounterModeEngine.algorithmName, blockCipher, n);
    }
    
    private CounterModeEngine(final CounterModeEngine counterModeEngine) {
        // The cipher and IV are cloned but the counter is not, so initialize must run on the copy
        // before it processes blocks.
        this((BlockCipher)counterModeEngine.cipher.clone(), counterModeEngine.blockSize);
        this.iv = counterModeEngine.iv.clone();
    }
    
    @Override
    public Object clone() {
        return new CounterModeEngine(this);
    }
    
    @Override
    public void initialize() {
        final int singleStep = BlockCipherMode.singleStep;
        // CTR works on whole blocks, so the feedback size must equal the block size.
        if (this.blockSize != this.feedbackSize) {
            throw new IllegalArgumentException();
        }
        final byte[] array = new byte[this.blockSize + 1];
        array[0] = -128;
        for (int i = 0; i < this.blockSize; ++i) {
            array[i + 1] = this.iv[i];
            if (singleStep != 0) {
                break;
            }
        }
        this.counter = new BigInteger(1, array);
    }
    
    @Override
    public void destroy() {
        this.counter = null;
    }
    
    @Override
    public void encryptBlock(final byte[] array, final int n, final byte[] array2, final int n2) {
        this.processBlock(array, n, array2, n2);
    }
    
    @Override
    public void decryptBlock(final byte[] array, final int n, final byte[] array2, final int n2) {
        this.processBlock(array, n, array2, n2);
    }
    
    private void processBlock(final byte[] array, final int n, final byte[] array2, final int n2) {
        final int singleStep = BlockCipherMode.singleStep;
        // The counter is incremented before use, so the first block's keystream comes from IV+1
        // rather than the IV itself.
        this.counter = this.counter.add(BigInteger.ONE);
        final byte[] toByteArray = this.counter.toByteArray();
        // Skips the sign byte and the 0x80 prefix so exactly the last blockSize bytes are
        // encrypted. With 18 bytes and block size 16, n3 = 2.
        int n3 = toByteArray.length - this.blockSize;
        // toByteArray returns a new array, so encrypting it in place leaves the counter value
        // unchanged.
        this.cipher.encryptBlock(toByteArray, n3, toByteArray, n3);
        int n4 = n;
        int n5 = n2;
        for (int i = 0; i < this.blockSize; ++i) {
            array2[n5++] = (byte)(array[n4++] ^ toByteArray[n3++]);
            if (singleStep != 0) {
                break;
            }
        }
    }
    
    // undoes the XOR applied to the stored text
    private static String secure(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 62;
                    break;
                }
                case 1: {
                    key = 91;
                    break;
                }
                case 2: {
                    key = 4;
                    break;
                }
                case 3: {
                    key = 80;
                    break;
                }
                default: {
                    key = 127;
                    break;
                }
            }
            array[i] ^= (char)key;
        }
        return new String(array).intern();
    }
}
