package unnamed;

import java.math.BigInteger;

/**
 * {@link BigInteger} based {@link FiniteField}.
 */
public class BigIntegerKey extends FiniteField
{
	/**
	 * Returns an instance associated with the value provided.
	 * 
	 * @param k
	 *            the value.
	 * 
	 * @return the instance.
	 */
	synchronized public static BigIntegerKey getInstance(BigInteger k)
	{
		BigIntegerKey f = (BigIntegerKey) instances.get(k);
		if (f == null) {
			f = new BigIntegerKey(k);
		}
		return f;
	}

	/**
	 * Returns a non-negative element built from the given bytes.
	 * 
	 * @param buffer
	 *            the big-endian magnitude bytes.
	 * 
	 * @return the element.
	 */
	@Override
	public BigInteger fromBytes(byte[] buffer)
	{
		return new BigInteger(+1, buffer);
	}

	/** Designated private constructor. */
	private BigIntegerKey(BigInteger k)
	{
		super(k);
		value = k;
	}

	private BigInteger value;
}
