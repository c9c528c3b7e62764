package unnamed;

import java.net.InetAddress;

/**
 * A NetBIOS name bound to a host address, with the name flags a node status reply gives.
 */
class NbtAddress
{
	/** Placeholder name of an address whose name is not yet known. */
	static final NbtName defaultContext = new NbtName();
	/**
	 * An empty array means no name server is configured.
	 */
	static InetAddress[] serverAddresses = new InetAddress[0];
	static int repeatResponses;
	static int guard;
	private static int serverIndex;

	NbtName context;
	InetAddress origin;
	boolean flagBit7;
	int mode;
	boolean flagBit4;
	boolean flagBit3;
	boolean flagBit2;
	boolean flagBit1;
	byte[] trailer;
	boolean updated;

	NbtAddress(NbtName context, InetAddress origin, boolean flagBit7, int mode, boolean flagBit4, boolean flagBit3,
			boolean flagBit2, boolean flagBit1, byte[] trailer)
	{
		this.context = context;
		this.origin = origin;
		this.flagBit7 = flagBit7;
		this.mode = mode;
		this.flagBit4 = flagBit4;
		this.flagBit3 = flagBit3;
		this.flagBit2 = flagBit2;
		this.flagBit1 = flagBit1;
		this.trailer = trailer;
	}

	// The current name server, null when none is configured
	static synchronized InetAddress getServerAddress()
	{
		// The modulo keeps the index in range after the list is replaced by a shorter one.
		return serverAddresses.length == 0 ? null : serverAddresses[serverIndex % serverAddresses.length];
	}

	static synchronized void switchServer()
	{
		// Wraps round to the first server. With no servers, nothing changes.
		if (serverAddresses.length != 0)
			serverIndex = (serverIndex + 1) % serverAddresses.length;
	}

	static boolean isServerAddress(InetAddress address)
	{
		// The for-each reads the array field once, so a list replaced meanwhile is not seen
		// halfway.
		for (InetAddress server : serverAddresses)
		{
			if (server.equals(address))
				return true;
		}
		return false;
	}

	InetAddress getInetAddress()
	{
		return origin;
	}

	@Override
	public String toString()
	{
		// An unknown origin prints as "null".
		return context + "/" + (origin == null ? null : origin.getHostAddress());
	}
}
