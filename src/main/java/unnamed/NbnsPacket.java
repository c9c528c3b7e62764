package unnamed;

import java.net.InetAddress;

/**
 * A NetBIOS name service packet (RFC 1002 section 4.2): the header and one question or resource record.
 * Subclasses fill in the hooks.
 */
class NbnsPacket
{
	int transactionId;
	InetAddress address;
	boolean received;
	int questionType;
	int recordType;
	int resultCode;
	NbtName context;
	boolean strict;
	boolean padded;
	int dataLength;

	static int readTransactionId(byte[] src, int offset)
	{
		return readShort(src, offset);
	}

	private static int readShort(byte[] src, int offset)
	{
		// Big-endian 16-bit value from 0 to 65535.
		return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
	}

	private static void writeShort(int value, byte[] dst, int offset)
	{
		dst[offset] = (byte) (value >> 8);
		dst[offset + 1] = (byte) value;
	}

	// Header of a query with one question, then the question
	int writeTo(byte[] dst, int offset)
	{
		writeShort(transactionId, dst, offset);
		// The third header octet is 0x01 when strict and the fourth is 0x10 when padded; no other
		// flag bits are set.
		dst[offset + 2] = (byte) (strict ? 0x01 : 0x00);
		dst[offset + 3] = (byte) (padded ? 0x10 : 0x00);
		// One question; the answer, authority and additional counts are zero.
		writeShort(1, dst, offset + 4);
		writeShort(0, dst, offset + 6);
		writeShort(0, dst, offset + 8);
		writeShort(0, dst, offset + 10);
		// Returns the octets written: the 12-octet header plus whatever the hook writes, which is
		// nothing in this class.
		return 12 + encodeIgnoringFlags(dst, offset + 12);
	}

	int readFrom(byte[] src, int offset)
	{
		transactionId = readTransactionId(src, offset);
		// The low four bits of the fourth octet are the result code.
		resultCode = src[offset + 3] & 0x0F;
		int end = offset + 12;
		end += readPrefix(src, end);
		end += readBody(src, end);
		return end - offset;
	}

	// Question: name, type, class IN
	int encode(byte[] dst, int offset)
	{
		int end = offset + context.writeTo(dst, offset);
		writeShort(questionType, dst, end);
		// Class 1 is IN.
		writeShort(1, dst, end + 2);
		return end + 4 - offset;
	}

	// Resource record: name, type, class, TTL, data length, data
	int readData(byte[] src, int offset)
	{
		int end = offset + context.readFrom(src, offset);
		recordType = readShort(src, end);
		// The data length follows type, class and a 32-bit TTL, at +8. Class and TTL are not read.
		dataLength = readShort(src, end + 8);
		end += 10;
		end += readRecords(src, end);
		return end - offset;
	}

	int encodeIgnoringFlags(byte[] dst, int offset)
	{
		return 0;
	}

	int readPrefix(byte[] src, int offset)
	{
		return 0;
	}

	int readBody(byte[] src, int offset)
	{
		return 0;
	}

	int readRecords(byte[] src, int offset)
	{
		return 0;
	}
}
