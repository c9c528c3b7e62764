/*
 * Holds a NetBIOS name, its one-byte suffix in flags and an optional dotted scope, and converts
 * them to and from the wire form. writeTo emits a length byte of 32, then 16 bytes as 32 letters,
 * then each scope label with its length, then a zero byte. readFrom reverses that layout and sets
 * all three fields. toString prints the name, the suffix in angle brackets and the scope, and the
 * encoding field sets the charset for every direction.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * A NetBIOS name: 15 characters, a suffix and an optional scope (RFC 1001 section 14.1).
 */
class NbtName
{
	static String encoding = "ISO-8859-1";

	String name;
	int flags;
	String qualifier;
	int srcHashCode;

	NbtName()
	{
	}

	NbtName(String name, int flags, String qualifier)
	{
		this.name = name;
		this.flags = flags;
		this.qualifier = qualifier;
	}

	// Writes the first-level encoded name and the scope labels
	int writeTo(byte[] dst, int offset)
	{
		byte[] chars = name.toUpperCase().getBytes(Charset.forName(encoding));
		dst[offset] = 0x20;
		for (int i = 0; i < 16; i++)
		{
			// Byte 15 is always the suffix from flags, shorter names are padded with spaces, and
			// characters past the fifteenth are dropped; each byte becomes two letters, so 'A'
			// (0x41) is written as "EB".
			int b = i == 15 ? flags : i < chars.length ? chars[i] & 0xFF : 0x20;
			dst[offset + 1 + 2 * i] = (byte) ('A' + (b >> 4));
			dst[offset + 2 + 2 * i] = (byte) ('A' + (b & 0x0F));
		}
		int end = offset + 33;
		if (qualifier != null && qualifier.length() != 0)
		{
			for (String label : qualifier.split("\\."))
			{
				byte[] bytes = label.getBytes(Charset.forName(encoding));
				dst[end++] = (byte) bytes.length;
				System.arraycopy(bytes, 0, dst, end, bytes.length);
				end += bytes.length;
			}
		}
		dst[end++] = 0;
		// Returns the count of bytes written, which is 34 when there is no scope.
		return end - offset;
	}

	// Reads an encoded name, or skips a compression pointer
	int readFrom(byte[] src, int offset)
	{
		// A first byte with its top two bits set marks a 2-byte compression pointer, which is
		// skipped and leaves every field unchanged.
		if ((src[offset] & 0xC0) == 0xC0)
			return 2;
		int length = src[offset] & 0xFF;
		byte[] chars = new byte[length / 2];
		for (int i = 0; i < chars.length; i++)
			chars[i] = (byte) (((src[offset + 1 + 2 * i] - 'A') << 4) | ((src[offset + 2 + 2 * i] - 'A') & 0x0F));
		int n = Math.max(chars.length - 1, 0);
		// The last decoded byte is the suffix and the bytes before it, with padding trimmed, form
		// the name.
		flags = chars.length == 0 ? 0 : chars[n] & 0xFF;
		name = new String(chars, 0, n, Charset.forName(encoding)).trim();
		int end = offset + 1 + length;
		StringBuilder scope = new StringBuilder();
		while (src[end] != 0)
		{
			int size = src[end++] & 0xFF;
			if (scope.length() != 0)
				scope.append('.');
			scope.append(new String(src, end, size, Charset.forName(encoding)));
			end += size;
		}
		qualifier = scope.length() == 0 ? null : scope.toString();
		return end + 1 - offset;
	}

	@Override
	public String toString()
	{
		// OR-ing in 0x100 always gives three hex digits, so substring(1) leaves exactly two: flags
		// 0x5 prints as "05".
		String suffix = Integer.toHexString(0x100 | flags).substring(1).toUpperCase();
		return name + "<" + suffix + ">" + (qualifier == null ? "" : "." + qualifier);
	}
}
