/*
 * Click handler that cancels its dialog and leaves the title activity open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import net.dalterel.pstemp.activities.TitleActivity;

public final class CancelClickListener implements View.OnClickListener {
  final TitleActivity activity;
  final Dialog dialog;

  public CancelClickListener(TitleActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // Unlike dismiss, cancel also notifies any cancel listener set on the dialog.
    this.dialog.cancel();
  }
}
