package unnamed;

final class CacheEntry {
	CacheEntry(Context owner, NbtAddress kind, long expiry)
	{
		this.owner = owner;
		this.kind = kind;
		this.expiry = expiry;
	}

	Context owner;
	NbtAddress kind;
	long expiry;
}
