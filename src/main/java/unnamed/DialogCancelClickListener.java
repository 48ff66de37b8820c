/*
 * Cancels the dialog it was built with, which runs any cancel listener on that dialog and then
 * dismisses it.
 */
package unnamed;

import android.view.View;

final class DialogCancelClickListener implements android.view.View.OnClickListener {
	DialogCancelClickListener(final CustomDialog dialog_) {
		this.dialog = dialog_;
	}

	final CustomDialog dialog;

	@Override
	public final void onClick(final View v) {
		this.dialog.cancel();
	}
}
