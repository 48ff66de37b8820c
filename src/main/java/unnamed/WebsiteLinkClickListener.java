/*
 * Opens a fixed web address through AppUtils.openUrl from the last bound activity.
 */
package unnamed;

import android.view.View;

final class WebsiteLinkClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		AppUtils.openUrl(AdLayoutHelper.currentActivity, "http://quizapp.example");
	}
}
