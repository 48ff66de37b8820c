/*
 * Callback that receives a loaded bitmap together with the index its loader was given.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
	public void onBitmapLoaded(Bitmap image,int index);
}
