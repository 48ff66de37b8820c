/*
 * Opens the store details page for the package name given at construction, using the activity last
 * stored in AdLayoutHelper.currentActivity.
 */
package unnamed;

import android.view.View;

final class MarketLinkClickListener implements android.view.View.OnClickListener {

	final String packageName;
	MarketLinkClickListener(final String packageName_) {
		this.packageName = packageName_;
	}
	@Override
	public final void onClick(final View v) {
		AppUtils.openUrl(AdLayoutHelper.currentActivity, "market://details?id=" + this.packageName);
	}
}
