package unnamed;

import java.io.PrintWriter;

/**
 * Transport that transforms stream data block by block.
 */
public class ConsoleTransport extends BaseTransport {

	/** Processes each data block. */
	private BlockProcessor processor;
	private static final PrintWriter console;
	ConsoleTransport()
	{
		super(encodedName);
	}

	/**
	 * Initializes the console transport.
	 * 
	 */
	@Override
	public void initialize()
	{
		processor = BlockProcessor.create(blockSize);
	}

	/**
	 * Transforms a block of stream data.
	 *
	 * @param input the block of data to transform.
	 * @param offset the start index of the data to transform.
	 * @param length the length of the data to transform.
	 *
	 * @return the transformed data.
	 */
	@Override
	public byte[] transformBlock(byte[] input, int offset, int length)
	{
		/* Get the data to process */
		boolean local_tracing = traceEnabled;
		byte[] block = new byte[length];
		System.arraycopy(input, offset, block, 0, length);

		/* Process the data */
		block = processor.process(block);

		/* Remove the extra space */
		byte[] extra = new byte[blockSize - length];
		System.arraycopy(block, 0, extra, 0, extra.length);
		if(local_tracing) AbstractCodec.trace = !AbstractCodec.trace;
		return extra;
	}

	private static String encodedName;
	static {
		// The string is XORed with a repeating five-value key
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int key;
			switch (index % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 90;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		encodedName = new String(chars).intern();
		console = new PrintWriter(System.out, true);
	}
}
