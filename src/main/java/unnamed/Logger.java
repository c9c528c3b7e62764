package unnamed;

/**
 * The logging framework's own diagnostics, written to standard error.
 */
final class Logger
{
	static int level;

	private Logger()
	{
	}

	static void log(String message)
	{
		log(message, null);
	}

	static void log(String message, Throwable t)
	{
		// Takes the same lock as Log, so a message and its trace are not interleaved.
		synchronized (System.err)
		{
			System.err.println(message);
			if (t != null)
				t.printStackTrace(System.err);
		}
	}
}
