package unnamed;

final class CacheEntry {
	CacheEntry(NbtName owner, NbtAddress kind, long expiry)
	{
		this.owner = owner;
		this.kind = kind;
		this.expiry = expiry;
	}

	NbtName owner;
	NbtAddress kind;
	long expiry;
}
