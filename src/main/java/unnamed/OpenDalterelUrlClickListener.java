/*
 * Click handler whose target is read from AdLayoutHelper's static config at click time, so later
 * config changes take effect.
 */
package unnamed;

import android.view.View;

final class OpenDalterelUrlClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		// Opens config.dalterelUrl as a URL from the last bound activity.
		AppUtils.openUrl(AdLayoutHelper.currentActivity, AdLayoutHelper.config.dalterelUrl);
	}
}
