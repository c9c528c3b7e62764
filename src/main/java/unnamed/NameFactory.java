package unnamed;

/**
 * Default factory that creates a plain {@code BaseChannel}.
 */
class NameFactory implements ChannelFactory
{
	/**
	 * Creates a default channel instance.
	 * 
	 * @param name
	 *            the name of the channel.
	 * 
	 * @return the channel instance.
	 */
	public BaseChannel create(String name)
	{
		return new BaseChannel(name);
	}
}
