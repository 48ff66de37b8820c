/*
 * Receives ad images by index for the first list entry, storing each one and showing it if the
 * matching ImageView exists.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.dalterel.pstemp.activities.MiniDalterelActivity;

/**
 * Puts ad image number index into the first item's ad strip: kept in its adBitmaps at the same
 * index, for rows built later, and shown at once if the strip is already built.
 */
public final class MiniDalterelImageCallback implements BitmapLoadListener {

    final MiniDalterelActivity activity;

    public MiniDalterelImageCallback(final MiniDalterelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final int index) {
        if (bitmap == null) {
            return;
        }
        // This is always the item at position 0, so the list must not be empty.
        final TestEntry item = MiniDalterelActivity.getItems(this.activity).get(0);
        if (item.adBitmaps == null) {
            item.adBitmaps = new ArrayList<Bitmap>();
        }
        // Images arrive in any order, so the list is padded up to this index.
        while (item.adBitmaps.size() <= index) {
            // For example, an empty list with index 2 is padded to [null, null, null] before
            // set(2, bitmap). A later index 0 then fills the first slot without further padding.
            item.adBitmaps.add(null);
        }
        item.adBitmaps.set(index, bitmap);
        // adImages may be null or shorter than adBitmaps; in that case the bitmap is only stored.
        if (item.adImages != null && index < item.adImages.size()) {
            item.adImages.get(index).setImageBitmap(bitmap);
        }
    }
}
