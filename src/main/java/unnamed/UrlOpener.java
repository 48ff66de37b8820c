/*
 * Default UrlHandler, which opens a URL with an ACTION_VIEW intent from the loader's application
 * context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public final class UrlOpener<U> implements UrlHandler {
	private final IconLoader<U> loader;

	protected UrlOpener(final IconLoader<U> loader) {
		this.loader = loader;
	}

	@Override
	public final void open(final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is required when an activity is started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		loader.appContext.startActivity(intent);
	}
}
