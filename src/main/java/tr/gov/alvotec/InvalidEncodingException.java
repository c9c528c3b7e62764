/*
 * Signals an encoding error, either with a localized default message or with text supplied by the
 * caller.
 */
package tr.gov.alvotec;

public class InvalidEncodingException extends ValueCodecException {
	public InvalidEncodingException() {
		// The default text goes through Messages.localize before it reaches the superclass.
		super(Messages.localize(errorMessage));
	}

	public InvalidEncodingException(String message) {
		super(message);
	}
	private static String errorMessage;
	static {
		// each character is XORed with a five-value key
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0)
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 124;
					break;
			}
			// The key depends on position modulo 5: index 6 uses 58 and index 9 uses 124.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}
}
