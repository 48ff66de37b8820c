/*
 * Stores a loaded icon on the TestEntry at the given position, and updates that entry's icon if
 * the view is found.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.dalterel.pstemp.activities.MiniDalterelActivity;

/**
 * Puts a card's icon into its item and into its row, found by the test id the adapter tags the
 * icon with. Without a bitmap the row keeps the layout's own image.
 */
public final class MiniDalterelCardCallback implements BitmapLoadListener {

    final MiniDalterelActivity activity;

    public MiniDalterelCardCallback(final MiniDalterelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final int position) {
        // A null bitmap returns before any item is touched, so a failed load changes nothing.
        if (bitmap == null) {
            return;
        }
        // position must be within getItems' range, or get throws.
        final TestEntry item = MiniDalterelActivity.getItems(this.activity).get(position);
        item.thumbnail = bitmap;
        // findViewWithTag returns null when no view in the card list carries that testId; the
        // thumbnail stays stored on the item anyway.
        final ImageView icon = (ImageView) MiniDalterelActivity.getCardListView(this.activity).findViewWithTag(item.testId);
        if (icon != null) {
            icon.setImageBitmap(bitmap);
        }
    }
}
