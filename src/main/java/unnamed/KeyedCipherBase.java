/*
 * Abstract BaseCipher subclass that only forwards a short identifier to BaseCipher's constructor.
 */
package unnamed;

public abstract class KeyedCipherBase extends BaseCipher
{

	protected KeyedCipherBase(short id)
	{
		super(id);
	}
}
