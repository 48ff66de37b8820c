package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the wall-ad library's screens: the offer wall is a plain dialog naming its spot,
 * and the exit ad closes at once, so its listener finishes the screen straight away.
 */
public final class WallAdLauncher {

	private WallAdLauncher() {
	}

	/** Shows the offer wall of the given spot. */
	public static void show(final Activity activity, final String sid) {
		new AlertDialog.Builder(activity)
				.setTitle("おすすめアプリ")
				.setMessage("wall ad (stand-in) spot " + sid)
				.setPositiveButton("OK", null)
				.show();
	}

	/** Shows the exit ad of the given spot; the stand-in closes it at once. */
	public static void showExitAd(final Activity activity, final String sid, final FinishListener listener) {
		listener.onFinish();
	}
}
