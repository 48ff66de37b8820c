/*
 * Click handler that shares text; both the text and the starting activity come from AdLayoutHelper
 * statics read at click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		// Shares config.shareText as plain text from the last bound activity.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, AdLayoutHelper.config.shareText);
		AdLayoutHelper.currentActivity.startActivity(intent);
	}
}
