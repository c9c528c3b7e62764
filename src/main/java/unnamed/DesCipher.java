/*
 * Runs single DES on one 8-byte block at a time through the JDK's DES/ECB/NoPadding cipher.
 * makeKey wraps the key bytes in an ArrayPair, and encryptBlock and decryptBlock cast the key
 * object they receive back to that type. One Cipher instance is shared, so crypt is synchronized
 * and initialises it again with the requested mode and key on every call. Any JDK failure surfaces
 * as an unchecked IllegalStateException.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single DES (FIPS 46-3) on one 8-byte block; the JDK does the block.
 */
final class DesCipher {
    private final Cipher cipher;

    DesCipher() {
        try {
            this.cipher = Cipher.getInstance("DES/ECB/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the low bit of each of the 8 key bytes so that the byte has odd parity. */
    static void adjustParity(byte[] key, int offset) {
        for (int i = offset; i < offset + 8; i++) {
            // The top seven bits stay as they are, and the low bit becomes 1 when those bits hold
            // an even number of ones. For example, 0x02 stays 0x02 and 0x00 becomes 0x01.
            key[i] = (byte) ((key[i] & 0xfe) | ((Integer.bitCount(key[i] & 0xfe) & 1) ^ 1));
        }
    }

    static boolean hasValidParity(byte[] key, int offset) {
        for (int i = offset; i < offset + 8; i++) {
            // A byte with an even count of set bits, such as 0x03, breaks odd parity.
            if ((Integer.bitCount(key[i] & 0xff) & 1) == 0) {
                return false;
            }
        }
        return true;
    }

    Object makeKey(byte[] key, int blockSize) throws InvalidKeyException {
        // Any key length other than 8, or any block size other than 8, is rejected before a key
        // object is made.
        if (key.length != 8 || blockSize != 8) {
            throw new InvalidKeyException();
        }
        ArrayPair pair = new ArrayPair(this);
        pair.key = new SecretKeySpec(key, "DES");
        return pair;
    }

    void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset, Object key, int blockSize) {
        crypt(Cipher.ENCRYPT_MODE, in, inOffset, out, outOffset, (ArrayPair) key);
    }

    void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset, Object key, int blockSize) {
        crypt(Cipher.DECRYPT_MODE, in, inOffset, out, outOffset, (ArrayPair) key);
    }

    private synchronized void crypt(int mode, byte[] in, int inOffset, byte[] out, int outOffset, ArrayPair key) {
        try {
            // Initialising again on each call lets several keys share the one Cipher, in either
            // direction.
            this.cipher.init(mode, key.key);
            this.cipher.doFinal(in, inOffset, 8, out, outOffset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
