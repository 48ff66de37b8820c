/*
 * Sends a click for one ad slot and passes the redirect target to the loader. The URL carries the
 * media code, the index that requestClick set and the shared session key. A 301 or 302 reply
 * counts as success, and the first Location header becomes the result. When there is a result, the
 * loader opens it; otherwise the loader's pending click is cleared.
 */
package unnamed;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

final class ClickRequest<U> extends HttpLoader implements Runnable {
	IconLoader<U> loader;
	int index;

	protected final Object parseResponse(final HttpResponse response) {
		final Header[] values = response.getHeaders("Location");
		// A reply with no Location header gives a null result, which run treats as a failed click.
		if (values != null && values.length != 0) {
			return values[0].getValue();
		}
		return null;
	}

	public final String getUrl() {
		return baseUrl + loader.mediaCode + "/click.cgi?idx=" + index + "&ucd="
				+ IconLoader.sessionKey;
	}

	/**
	 * 301(Moved Permanently)か 302(Found)を成功とみなす。
	 */
	protected final boolean isSuccessful(final StatusLine status) {
		final int code = status.getStatusCode();
		return code == HttpStatus.SC_MOVED_PERMANENTLY
				|| code == HttpStatus.SC_MOVED_TEMPORARILY;
	}

	/**
	 * Redirects are not followed, so the Location header of the 30x reply stays readable.
	 */
	protected final boolean shouldRedirect() {
		return false;
	}

	public final void run() {
		loader.tasks.remove(this);
		start();

		final String lpURL = (String) getResult();
		if (AppConfig.logLevel > 0) {
			Log.v("mrd", "clickent(" + getUrl() + ") \n lpURL: " + lpURL);
		}
		if (lpURL != null) {
			loader.openUrl(lpURL);
		} else {
			loader.pendingClick = null;
		}
	}
}
