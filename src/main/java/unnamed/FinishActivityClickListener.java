/*
 * Finishes whatever activity was last stored in AdLayoutHelper.currentActivity, not necessarily
 * the one holding the button.
 */
package unnamed;

import android.view.View;

final class FinishActivityClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		AdLayoutHelper.currentActivity.finish();
	}
}
