package unnamed;

/**
 * Checked exception carrying a detail message.
 */
public class EngineException extends Exception
{
	/**
	 * Creates an exception with the given detail message.
	 * 
	 * @param message
	 *            a description of the error.
	 */
	public EngineException(String message)
	{
		super(message);
	}

	/**
	 * Creates an exception with a detail message that includes the
	 * description of the data being processed.
	 * 
	 * @param data
	 *            the data being processed.
	 * @param message
	 *            a description of the error.
	 */
	public EngineException(InputBuffer data, String message)
	{
		super(new StringBuffer().append(encodedStrings[0]).append(data.describe()).append(encodedStrings[1]).append(message).toString());
	}

	public static boolean verbose;

	public static int mode;
	public static boolean extended;
	private static String[] encodedStrings;
	static {
		String[] decoded = new String[2];
		// Each string is XORed with a repeating five-value key
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int key;
			switch (index % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 49;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		decoded[0] = new String(chars).intern();

		chars = "".toCharArray();
		index = 0;
		if (chars.length != 0) do {
			int key;
			switch (index % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 49;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		decoded[1] = new String(chars).intern();
		encodedStrings = decoded;
	}
}
