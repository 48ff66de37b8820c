package unnamed;

import java.util.concurrent.Callable;

/**
 * Stand-in for the wall-ad library's call helper: runs the work and returns its result, or null
 * when it fails.
 */
final class CallUtils {
	private CallUtils() {
	}

	static Object execute(final Callable<?> input) {
		try {
			return input.call();
		} catch (final Exception e) {
			AdLog.error(e.toString(), "execute");
			return null;
		}
	}
}
