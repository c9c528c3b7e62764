package unnamed;

/**
 * Holds three {@link ArrayPair} references for an owner.
 */
final class Slot {
	private Slot(TripleDesCipher owner)
	{
		this.owner = owner;
	}

	Slot(TripleDesCipher owner, SlotAccessor accessor)
	{
		this(owner);
	}

	final TripleDesCipher owner;
	ArrayPair primary;
	ArrayPair secondary;
	ArrayPair tertiary;
}
