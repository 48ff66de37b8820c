/*
 * Opens a fixed store details page through AppUtils.openUrl, using the activity last stored in
 * AdLayoutHelper.
 */
package unnamed;

import android.view.View;

final class StoreAppLinkClickListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(final View v) {
		AppUtils.openUrl(AdLayoutHelper.currentActivity, "market://details?id=net.dalterel.dalterel");
	}
}
