package unnamed;

/**
 * Holds three {@link ArrayPair} references for an owner.
 */
final class Slot {
	private Slot(SlotOwner owner)
	{
		this.owner = owner;
	}

	Slot(SlotOwner owner, SlotAccessor accessor)
	{
		this(owner);
	}

	final SlotOwner owner;
	ArrayPair primary;
	ArrayPair secondary;
	ArrayPair tertiary;
}
