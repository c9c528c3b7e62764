/*
 * Implements triple DES on top of one DesCipher engine: makeKey splits a 24-byte key into three
 * 8-byte DES keys and stores their schedules in a Slot, then each 8-byte block is encrypted as
 * encrypt-decrypt-encrypt and decrypted in the reverse order. makeKey must run first, since both
 * block methods cast the session key to Slot.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.util.Collections;
import java.util.Iterator;

public class TripleDesCipher extends CipherBase
{
	/**
	 * Each call passes its key schedule in, so this one engine serves all three subkeys.
	 */
	private DesCipher engine = new DesCipher();
	
	public TripleDesCipher()
	{
		// Block size 8 and key size 24, the same values getBlockSizes and getKeySizes report.
		super(messages[0], 8, 24);
	}

	/**
	 * Adjusts each of the three 8-byte DES keys at offset, offset+8 and offset+16, so key needs 24
	 * bytes from offset.
	 */
	public static void adjustParity(byte[] key, int offset)
	{
		DesCipher.adjustParity(key, offset);
		DesCipher.adjustParity(key, offset + 8);
		DesCipher.adjustParity(key, offset + 16);
	}

	public static boolean hasValidParity(byte[] key, int offset)
	{
		return (DesCipher.hasValidParity(key, offset)
				&& DesCipher.hasValidParity(key, offset + 8)
				&& DesCipher.hasValidParity(key, offset + 16));
	}

	@Override
	public Object clone()
	{
		// Returns a fresh instance; nothing is copied from this one.
		return new TripleDesCipher();
	}

	public Iterator getBlockSizes()
	{
		return Collections.singleton(new Integer(8)).iterator();
	}

	public Iterator getKeySizes()
	{
		return Collections.singleton(new Integer(24)).iterator();
	}

	public Object makeKey(byte[] key, int blockSize)
			throws InvalidKeyException
	{
		// Any other length is rejected, e.g. a 16-byte two-key value.
		if (key.length != 24)
			throw new InvalidKeyException(messages[1]);
		// Parity is fixed in place, so the caller's array changes when any of its three parts has
		// bad parity.
		if (!hasValidParity(key, 0))
			adjustParity(key, 0);
		byte[] key1 = new byte[8];
		byte[] key2 = new byte[8];
		byte[] key3 = new byte[8];
		System.arraycopy(key, 0, key1, 0, 8);
		System.arraycopy(key, 8, key2, 0, 8);
		System.arraycopy(key, 16, key3, 0, 8);
		Slot sessionKey = new Slot(this, null);
		sessionKey.primary = (ArrayPair)engine.makeKey(key1, blockSize);
		sessionKey.secondary = (ArrayPair)engine.makeKey(key2, blockSize);
		sessionKey.tertiary = (ArrayPair)engine.makeKey(key3, blockSize);
		return sessionKey;
	}

	// Encrypt-decrypt-encrypt with the three single-DES subkeys
	public void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset
			, Object sessionKey, int blockSize)
	{
		// The middle steps work in temp, and the last writes out only after in has been read, so
		// in and out may be the same array.
		byte[] temp = new byte[8];
		engine.encryptBlock(in, inOffset, temp, 0, ((Slot)sessionKey).primary, blockSize);
		engine.decryptBlock(temp, 0, temp, 0, ((Slot)sessionKey).secondary, blockSize);
		engine.encryptBlock(temp, 0, out, outOffset, ((Slot)sessionKey).tertiary, blockSize);
	}

	// Inverse of encryptBlock: subkeys applied in reverse order
	public void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset
			, Object sessionKey, int blockSize)
	{
		byte[] temp = new byte[8];
		engine.decryptBlock(in, inOffset, temp, 0, ((Slot)sessionKey).tertiary, blockSize);
		engine.encryptBlock(temp, 0, temp, 0, ((Slot)sessionKey).secondary, blockSize);
		engine.decryptBlock(temp, 0, out, outOffset, ((Slot)sessionKey).primary, blockSize);
	}
	
	private static String[] messages;
	static {
		messages = new String[]	{
			 ""
			, "".toString()
		};
	}
}
