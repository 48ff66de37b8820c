package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Stand-in for the wall-ad library's renderer: draws an ad of a slot into a container.
 */
interface AdRenderer {
	void render(Activity activity, AdTask listener, Point screenSize, boolean transitionEnabled, ViewGroup container,
			AdSlot adSlot, AdConfig adConfig, boolean showOnLoad, boolean closeOnTap, boolean hasTimer);
}
