/*
 * Fetches one icon image and keeps it as an AdItem. StubListRequest fills the URL, text, key and
 * index, then calls start. start uses a cached item for the key if present, does nothing without a
 * URL, and otherwise starts the download. getIcon returns the item later, reading and caching the
 * downloaded one the first time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.WeakHashMap;

final class IconStub extends HttpLoader {
	AdItem icon;
	String iconUrl;
	String text;
	String key;
	int index;

	protected final Object parseStream(InputStream input) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.outHeight = 114;
		options.outWidth = 114;

		// The decoded bitmap becomes the item's image and the stub's text becomes its title.
		final Bitmap icon = BitmapFactory.decodeStream(input, new Rect(), options);
		AdItem content = new AdItem();
		content.image = icon;
		content.title = this.text;
		return content;
	}

	@Override
	public final Object getResult() {
		return getIcon(); // キャッシュを考慮した getIcon() の結果を返す
	}

	IconStub() {
	}

	public final void start() {
		final AdItem cached;
		// All stubs share the cache, so every access synchronizes on it.
		synchronized(iconCache) {
			cached = iconCache.get(key + 'X');
		}
		if (cached != null) {
			this.icon = cached;
			return;
		} else if (iconUrl == null) {
			return;
		} else {
			super.start();
		}
	}

	public final AdItem getIcon() {
		if (this.icon != null) {
			return this.icon;
		} else if (this.iconUrl == null) {
			return null;
		} else {
			// The downloaded item, even if null, is cached under the same key-plus-'X' form that
			// start looks up.
			this.icon = (AdItem) super.getResult();
			synchronized(iconCache) {
				iconCache.put(key + 'X', this.icon);
			}
			return this.icon;
		}
	}

	static final WeakHashMap<String, AdItem> iconCache = new WeakHashMap<String, AdItem>(
			15);

	@Override
	public final String getUrl() {
		return iconUrl;
	}

}
