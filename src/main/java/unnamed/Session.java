package unnamed;

public interface Session
{
	/**
	 * Checks whether the session supports an operation.
	 * 
	 * @param key a key that identifies the capability of interest.
	 * @return true if the capability is supported.
	 */
	boolean supports(int key);

	/**
	 * Registers a session channel.
	 * 
	 * @param ch the channel.
	 */
	void register(Channel ch);
	/** Sets the name of the session. @param name The name. */
	void setName(String name);
	/** Adds a source to the session. @param src The source. */
	void add(Source src);
	/** Returns the current channel. @return The current channel. */
	Channel current();
	/** Finds a channel by name. @param name The name. @return The channel. */
	BaseChannel lookup(String name);
	/** Looks up a channel by name using the given factory. @param name The channel name.
	 * @param factory The factory for channels. @return The channel. */
	BaseChannel lookupWithFactory(String name, ChannelFactory factory);
	/** Creates a new default channel. @return The new channel. */
	BaseChannel createDefault();
	/** Attaches a source and destination node. @param src The source. @param dest The destination. */
	void attach(Source src, Asn1Node dest);
	/** Resets the session. */
	void reset();
}
