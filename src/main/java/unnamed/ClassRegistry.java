package unnamed;

import java.util.Hashtable;

/**
 * Keeps one logger per name, and the root logger holding the default level.
 */
final class ClassRegistry
{
	/**
	 * The root logger starts at ERROR.
	 */
	static final NonNullChannel root = new NonNullChannel(Channel.ERROR);

	private static final Hashtable<StringKey, BaseChannel> loggers = new Hashtable<StringKey, BaseChannel>();
	private static final ChannelFactory factory = new NameFactory();

	private ClassRegistry()
	{
	}

	static BaseChannel getInstance(String name)
	{
		StringKey key = new StringKey(name);
		// get and put share one lock, so threads asking for the same name get the same logger.
		synchronized (loggers)
		{
			BaseChannel logger = loggers.get(key);
			if (logger == null)
			{
				logger = factory.create(name);
				loggers.put(key, logger);
			}
			return logger;
		}
	}
}
