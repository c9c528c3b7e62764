package unnamed;

import java.security.SecureRandom;

/**
 * Pads a message into a block of k bytes: 00 02, at least eight non-zero random bytes, 00, the message
 * (RFC 8017 section 7.2.1).
 */
final class BlockProcessor
{
	private final int size;
	private final SecureRandom random = new SecureRandom();

	private BlockProcessor(int size)
	{
		this.size = size;
	}

	static BlockProcessor create(int size)
	{
		return new BlockProcessor(size);
	}

	byte[] process(byte[] message)
	{
		// 11 is the two header octets, the eight random octets at least, and the 00 separator. A
		// 128-octet block takes up to 117 message octets.
		if (message.length > size - 11)
			throw new IllegalArgumentException();
		byte[] block = new byte[size];
		block[1] = 2;
		// end indexes the 00 separator; random octets fill 2 to end - 1.
		int end = size - message.length - 1;
		for (int i = 2; i < end; i++)
		{
			// A zero would read as the separator, so zeros are drawn again.
			do
				block[i] = (byte) random.nextInt(256);
			while (block[i] == 0);
		}
		System.arraycopy(message, 0, block, end + 1, message.length);
		return block;
	}
}
