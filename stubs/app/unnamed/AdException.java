package unnamed;

/**
 * Stand-in for the wall-ad library's error: its message is the error code.
 */
final class AdException extends Exception {
	AdException(final ErrorCode code) {
		super(code.name());
	}
}
