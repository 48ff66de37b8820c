package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the wall-ad library's stored settings: the targeting flags and the user id,
 * kept in memory.
 */
final class Prefs {
	private static final Prefs instance = new Prefs();

	final Set<String> flags = new HashSet<String>();
	String userId = "";

	static Prefs getInstance() {
		return instance;
	}

	boolean contains(final String name) {
		return flags.contains(name);
	}

	/** True when a stored flag contains the keyword. */
	static boolean matches(final String keyword) {
		for (final String flag : instance.flags) {
			if (flag.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	String getUserId() {
		return userId;
	}
}
