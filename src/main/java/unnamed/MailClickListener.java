/*
 * A click handler that opens a mail composer through an ACTION_SENDTO intent with a bare mailto:
 * address.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MailClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		// Opens a mail with config.mailSubject as its subject from the last bound activity.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, AdLayoutHelper.config.mailSubject);
		// It reads the static AdLayoutHelper.currentActivity and config at click time, so both
		// must be set before any click. The clicked view is not used.
		AdLayoutHelper.currentActivity.startActivity(intent);
	}
}
