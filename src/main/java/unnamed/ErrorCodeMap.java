/*
 * Holds two parallel tables that turn an SMB DOS error into an NT status and a message. Row i of
 * table pairs a DOS error with its NT status, and mappedMessages[i] is that row's message. Keeping
 * the rows in ascending order of the first column lets a lookup search them by halving.
 */
package unnamed;

/**
 * SMB DOS errors, as the little-endian status field reads them ((code << 16) | class), ascending, with the
 * NT status each stands for, and their messages.
 */
interface ErrorCodeMap
{
	/**
	 * Each row is {DOS error, NT status}. Codes that differ only in the class half are separate
	 * rows: 0x00200001 and 0x00200003 both map to 0xC0000043. A new row must go in its sorted
	 * place and keep the first column unique.
	 */
	int[][] table = {
		{ 0x00000000, 0x00000000 },
		{ 0x00010001, 0xC0000002 },
		{ 0x00010002, 0xC000006D },
		{ 0x00020001, 0xC0000034 },
		{ 0x00020002, 0xC000006A },
		{ 0x00030001, 0xC000003A },
		{ 0x00040001, 0xC000011F },
		{ 0x00040002, 0xC00000CA },
		{ 0x00050001, 0xC0000022 },
		{ 0x00050002, 0xC00000C9 },
		{ 0x00060001, 0xC0000008 },
		{ 0x00060002, 0xC00000CC },
		{ 0x00070002, 0xC00000CB },
		{ 0x00080001, 0xC0000017 },
		{ 0x000D0001, 0xC000003E },
		{ 0x00100001, 0xC0000101 },
		{ 0x00110001, 0xC00000D4 },
		{ 0x00130003, 0xC00000A2 },
		{ 0x001F0001, 0xC0000001 },
		{ 0x00200001, 0xC0000043 },
		{ 0x00200003, 0xC0000043 },
		{ 0x00210001, 0xC0000054 },
		{ 0x00210003, 0xC0000054 },
		{ 0x00260001, 0xC0000011 },
		{ 0x00270003, 0xC000007F },
		{ 0x00320001, 0xC00000BB },
		{ 0x00500001, 0xC0000035 },
		{ 0x00570001, 0xC000000D },
		{ 0x005B0002, 0xC0000203 },
		{ 0x007C0001, 0xC0000148 },
		{ 0x00E60001, 0xC00000AD },
		{ 0x00E70001, 0xC00000AE },
		{ 0x00E90001, 0xC00000B0 }
	};

	/**
	 * Index i gives the message for table[i], and both arrays hold 33 entries. For example, index
	 * 3 (0x00020001) reads "The file was not found." Inserting a row in one array without the
	 * other shifts every message after it.
	 */
	String[] mappedMessages = {
		"The operation completed successfully.",
		"The function is not supported.",
		"An internal server error occurred.",
		"The file was not found.",
		"The password is not correct.",
		"The path was not found.",
		"Too many files are open.",
		"Access is denied.",
		"Access is denied.",
		"The connection identifier is invalid.",
		"The file handle is invalid.",
		"The share name is invalid.",
		"The device type is wrong.",
		"Not enough memory is available.",
		"A data error occurred.",
		"The directory cannot be removed.",
		"The file cannot be moved to a different device.",
		"The media is write protected.",
		"A general failure occurred.",
		"The file is in use by another process.",
		"The file is in use by another process.",
		"The file region is locked.",
		"The file region is locked.",
		"The end of the file has been reached.",
		"The disk is full.",
		"The request is not supported.",
		"The file already exists.",
		"A parameter is invalid.",
		"The user identifier is invalid.",
		"The information level is invalid.",
		"The pipe is in an invalid state.",
		"All pipe instances are busy.",
		"The pipe is not connected."
	};
}
