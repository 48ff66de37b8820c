/*
 * Shows AdLayoutHelper.adDialog, which must already be assigned.
 */
package unnamed;

import android.view.View;

public final class ShowDialogClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		AdLayoutHelper.adDialog.show();
	}
}
