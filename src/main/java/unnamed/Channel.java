package unnamed;

/**
 * A logging level; a message passes when its level is not below the logger's.
 */
public final class Channel
{
	/**
	 * Compared by value: a DEBUG message (10) is dropped by a logger at ERROR (40).
	 */
	static final Channel DEBUG = new Channel(10, "DEBUG");
	static final Channel ERROR = new Channel(40, "ERROR");

	final int value;
	private final String label;

	private Channel(int value, String label)
	{
		this.value = value;
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
