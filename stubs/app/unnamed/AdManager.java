package unnamed;

import android.app.Activity;

/**
 * Stand-in for the wall-ad library's manager: init keeps the wall spot, start opens a session
 * for a spot, stopSession closes it. Nothing is fetched.
 */
public final class AdManager {
	static AdManager instance;

	private String sid;
	/** The spot of the running session; null when none runs. */
	String session;

	private AdManager() {
	}

	public static void init(final Activity activity, final String pid, final String mid, final String sid) {
		instance = new AdManager();
		instance.sid = sid;
		AdLog.log("init pid=" + pid + " mid=" + mid + " sid=" + sid);
	}

	/** Opens a session again for the spot given to the last init. */
	static void init() {
		if (instance != null) {
			start(instance.sid);
		}
	}

	public static void start(final String sid) {
		if (instance != null) {
			instance.session = sid;
			AdLog.log("session started sid=" + sid);
		}
	}

	void stopSession(final boolean notify) {
		session = null;
		AdLog.log("session stopped");
	}
}
