package unnamed;

/**
 * Provides the interface used for all message digest algorithms supported.
 */
public interface Digest
	extends Cloneable
{

	/**
	 * Returns the name of the digest algorithm.
	 */	
	public String getName();

	/**
	 * Returns the block size of the algorithm in bytes.
	 * Only digest algorithms that do no support this concept
	 * may return 0 from this method.
	 */	
	public int getBlockSize();

	/**
	 * Returns the size of the digest in bytes
	 */				
	public int getDigestSize();

	/**
	 * Update digest with a byte.
	 */	
	public void update(byte b);

	/**
	 * Update digest with a range of bytes.
	 */	
	public void update(byte[] buf, int off, int len);

	/**Internal method.
	 * Finalise this digest and return the result.
	 */	
	public byte[] doFinal();

	/**Internal method.
	 * Reset this digest.
	 */	
	public void reset();

	/**
	 * Returns true if digest is ready for use.
	 */	
	public boolean isReady();

	/**
	 * Clones this digest, returning a copy in it's current state (!).
	 */	
	public Object clone();
		
}
