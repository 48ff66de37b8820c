/*
 * Keeps bitmaps in one static map keyed by string, with no size limit or eviction. get returns
 * null on a miss and also for a key stored with a null value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

public final class BitmapCache {
	private static HashMap cache = new HashMap();

	public static Bitmap get(final String key) {
		Bitmap value;
		if (cache.containsKey(key)) {
			Log.d("cache", "cache hit!");
			value = (Bitmap)cache.get(key);
		} else {
			value = null;
		}
		return value;
	}

	public static void put(final String key, final Bitmap value) {
		cache.put(key, value);
	}
}
