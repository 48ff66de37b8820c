/*
 * Opens the jump URL on the loader's Handler thread through its urlOpener; any exception, such as
 * no app handling the URL, is printed and dropped.
 */
package unnamed;

import android.util.Log;

final class OpenUrlTask implements Runnable {
	final IconLoader loader;
	private final String url;

	OpenUrlTask(final IconLoader loader, final String url) {
		this.loader = loader;
		this.url = url;
	}

	public final void run() {
		if (AppConfig.logLevel > 0) {
			Log.v("mrd", "now open url: " + url);
		}
		try {
			loader.urlOpener.open(url);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
