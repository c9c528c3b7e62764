package unnamed;

/**
 * A named transform applied block by block.
 */
abstract class BaseTransport
{
	int blockSize;
	boolean traceEnabled;

	BaseTransport(String name)
	{
	}

	public abstract void initialize();

	/**
	 * Returns the transform of length bytes of input starting at offset.
	 */
	public abstract byte[] transformBlock(byte[] input, int offset, int length);
}
