package unnamed;

import android.util.Log;

/**
 * Stand-in for the wall-ad library's logger: writes to the Android log under the tag "AdLog".
 */
final class AdLog {
	private AdLog() {
	}

	static void log(final String message) {
		Log.d("AdLog", String.valueOf(message));
	}

	static void error(final String message, final String where) {
		Log.e("AdLog", where + ": " + message);
	}
}
