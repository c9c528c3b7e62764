package unnamed;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

/**
 * RSA public key implementation.
 * Stores the public modulus and exponent and provides
 * encoding in two formats.
 */
public class RsaPublicKeyImpl extends RsaKeyBase implements PublicKey, RSAPublicKey {
	
	/**
	 * Creates an RSA public key with the given modulus and exponent.
	 *
	 * @param modulus the public modulus.
	 * @param publicExponent the public exponent.
	 */
	public RsaPublicKeyImpl(BigInteger modulus, BigInteger publicExponent)
	{
		super(modulus, publicExponent);
	}
	
	/**
	 * Returns the encoded form of this key.
	 * 
	 * @param format
	 *            the encoding format, 1 or 2.
	 * 
	 * @return the encoded key.
	 * @throws IllegalArgumentException if the encoding format is not supported.
	 */
	@Override
	public byte[] encode(int format)
	{
		byte[] encoded = null;
		switch (format) {
			case 1:
				encoded = new FormatOneEncoder().encode(this);
				break;
			case 2:
				encoded = new FormatTwoEncoder().encode(this);
				break;
			default:
				throw new IllegalArgumentException(unsupportedMessage);
		}
		return encoded;
	}

	/** Compares two public keys for equality. */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if(!(obj instanceof RSAPublicKey)) return false;
		RSAPublicKey k = (RSAPublicKey)obj;
		return super.equals(k) && getPublicExponent().equals(k.getPublicExponent());
	}

	private static String unsupportedMessage;
	static {
		// The string is XORed with a repeating five-value key
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0)
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 115;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		unsupportedMessage = new String(chars).intern();
	}
}
