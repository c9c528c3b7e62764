/*
 * Pairs NT status codes with messages through two parallel arrays, where codes[i] is described by
 * messages[i]. Each array holds 33 entries, and the codes are sorted so a lookup can search them
 * by halving.
 */
package unnamed;

/**
 * NT status codes (both top bits set), ascending as signed ints, and their messages.
 */
interface ErrorMessages
{
	/**
	 * Every value has both top bits set, so all are negative as ints. Within this range, ascending
	 * signed order equals ascending unsigned order; 0xC0000001 comes before 0xC0000205 either way.
	 */
	int[] codes = {
		0xC0000001, 0xC0000002, 0xC0000008, 0xC000000D, 0xC000000F, 0xC0000010, 0xC0000011, 0xC0000017,
		0xC0000022, 0xC0000034, 0xC0000035, 0xC000003A, 0xC000003E, 0xC0000043, 0xC0000054, 0xC000006A,
		0xC000006D, 0xC000007F, 0xC00000A2, 0xC00000AD, 0xC00000AE, 0xC00000B0, 0xC00000BB, 0xC00000C9,
		0xC00000CA, 0xC00000CB, 0xC00000CC, 0xC00000D4, 0xC0000101, 0xC000011F, 0xC0000148, 0xC0000203,
		0xC0000205
	};

	/**
	 * Same order as codes: codes[9], 0xC0000034, pairs with messages[9], "The object name was not
	 * found." Adding a code means adding its message at the same index.
	 */
	String[] messages = {
		"The operation was unsuccessful.",
		"The operation is not implemented.",
		"The handle is invalid.",
		"A parameter is invalid.",
		"The file does not exist.",
		"The request is not valid for the target device.",
		"The end of the file has been reached.",
		"Not enough memory is available.",
		"Access is denied.",
		"The object name was not found.",
		"The object name already exists.",
		"The path does not exist.",
		"A data error occurred.",
		"The file is in use by another process.",
		"The file region is locked.",
		"The password is not correct.",
		"The logon failed: unknown user name or bad password.",
		"The disk is full.",
		"The media is write protected.",
		"The pipe is in an invalid state.",
		"All pipe instances are busy.",
		"The pipe has been disconnected.",
		"The request is not supported.",
		"The network name is no longer available.",
		"Network access is denied.",
		"The device type is wrong.",
		"The network name cannot be found.",
		"The file cannot be moved to a different device.",
		"The directory is not empty.",
		"Too many files are open.",
		"The information level is invalid.",
		"The user session has been deleted.",
		"The server has not enough resources to complete the request."
	};
}
