package unnamed;

final class CacheEntry {
	CacheEntry(Context owner, EntryKind kind, long expiry)
	{
		this.owner = owner;
		this.kind = kind;
		this.expiry = expiry;
	}

	Context owner;
	EntryKind kind;
	long expiry;
}
