package unnamed;

/**
 * Stand-in for the wall-ad library's error codes: RESPONSE is a malformed server answer.
 */
enum ErrorCode {
	RESPONSE
}
