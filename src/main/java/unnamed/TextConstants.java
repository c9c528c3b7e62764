package unnamed;

/**
 * The line separator that printed stack traces use.
 */
final class TextConstants
{
	static final String separator = System.lineSeparator();
	/**
	 * One character for "\n", two for "\r\n", depending on the platform.
	 */
	static final int separatorLength = separator.length();

	private TextConstants()
	{
	}
}
