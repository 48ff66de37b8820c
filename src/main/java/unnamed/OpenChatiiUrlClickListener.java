/*
 * A click handler with no state of its own. It reads the static AdLayoutHelper fields when
 * clicked, so those must be set first.
 */
package unnamed;

import android.view.View;

public final class OpenChatiiUrlClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		// Opens config.chatiiUrl as a URL from the last bound activity.
		AppUtils.openUrl(AdLayoutHelper.currentActivity, AdLayoutHelper.config.chatiiUrl);
	}
}
