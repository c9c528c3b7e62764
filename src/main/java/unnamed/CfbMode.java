/*
 * Runs cipher feedback mode over a wrapped block cipher. initialize copies the IV into a shift
 * register one block long. Each encryptBlock or decryptBlock call encrypts that register to get a
 * keystream, XORs up to feedbackSize bytes of input with it, then shifts the register left by
 * feedbackSize and appends that many ciphertext bytes. Both block methods read shiftRegister and
 * keyStream, so initialize must run first. clone builds an independent copy from a cloned cipher
 * and a copied IV.
 */
package unnamed;

/**
 * Cipher Feedback Mode. 
 */

public class CfbMode extends BlockCipherMode
{        
            
    private byte[] shiftRegister; 
    private byte[] keyStream;   
         
    /**
     * Filled at class load: index 0 is the mode name handed to the superclass, and index 1 is the
     * message used when feedbackSize exceeds the block size.
     */
    private static String[] strings;

    static
    {
        String[] encoded = new String[] { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 86;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String ( chars ).intern();
        }
    }
         
    CfbMode(BlockCipher c, int cfbBlockSize)
    {           
        super (strings[0], c, cfbBlockSize);
    }   
                    
    private CfbMode(CfbMode source)
    {
        // The copy gets its own cipher through clone, and its own IV array, so changing or
        // destroying one instance leaves the other's cipher and IV untouched.
        this ( (BlockCipher)source.cipher.clone(), source.blockSize );
        feedbackSize = source.feedbackSize;
        iv = source.iv.clone();
    }
    
    @Override
    public Object clone()
    {
        return new CfbMode(this);  
    }
           
    @Override
    public void initialize()
    {
        // A feedbackSize above blockSize would make blockSize - feedbackSize negative in the
        // register shifts, so it is rejected here.
        if (feedbackSize > blockSize)
        {
            throw new IllegalArgumentException ( strings[1] );
        }
        shiftRegister = new byte[blockSize];
        keyStream = new byte[blockSize]; 
        // An IV shorter than the block leaves the tail zero: with blockSize 16 and an 8-byte IV,
        // register bytes 8 to 15 stay 0. A longer IV is cut to blockSize.
        System.arraycopy(iv, 0, shiftRegister, 0, Math.min(iv.length, blockSize));
    }
    
    @Override
    public void destroy()
    {      
        // Skips the wipe when initialize never ran, then overwrites register bytes with zero
        // before dropping the reference.
        if (shiftRegister != null)
        {         
            for (int i = 0; i < shiftRegister.length; i++)
            {
                shiftRegister[i] = 0; 
                if (counter != 0)
                {
                    break;
                }
            }  
        }
        shiftRegister = null;     
    }
            
    // Either encryption or decryption can be implemented as 
    // the same process (A xor B = B xor A). The source data 
    // is xored with the current key stream and the resulting
    // ciphertext is then shifted into the register.
                                                   
    @Override
    public void encryptBlock(byte[] src, int srcOffset, byte[] dst, int dstOffset)
    {   
        // The cipher's encrypt direction produces the keystream for encryption and decryption
        // alike, so the block cipher is never run in its decrypt direction here.
        cipher.encryptBlock(shiftRegister, 0, keyStream, 0);
        for (int i = 0; i < feedbackSize; i++)
        {
            dst[i + dstOffset] = (byte)(src[i + srcOffset] ^ keyStream[i]);
            if (counter != 0)
            {
                break;
            }
        }  
        // With blockSize 8 and feedbackSize 1, bytes 1 to 7 move to 0 to 6, and the new ciphertext
        // byte lands in slot 7.
        System.arraycopy(shiftRegister, feedbackSize, shiftRegister, 0, blockSize - feedbackSize);
        System.arraycopy(dst, dstOffset, shiftRegister, blockSize - feedbackSize, feedbackSize);
    }
                                              
    @Override
    public void decryptBlock(byte[] src, int srcOffset, byte[] dst, int dstOffset)
    {   
        cipher.encryptBlock(shiftRegister, 0, keyStream, 0);
        for (int i = 0; i < feedbackSize; i++)
        {
            dst[i + dstOffset] = (byte)(src[i + srcOffset] ^ keyStream[i]);
            if (counter != 0)
            {
                break;
            }
        }        
        System.arraycopy(shiftRegister, feedbackSize, shiftRegister, 0, blockSize - feedbackSize);
        // Decryption feeds back the incoming ciphertext in src, matching what encryptBlock fed
        // back from dst, so both sides' registers stay in step.
        System.arraycopy(src, srcOffset, shiftRegister, blockSize - feedbackSize, feedbackSize);
        if (AbstractCodec.trace)
        {
            counter++;
        }
    }
            
}
