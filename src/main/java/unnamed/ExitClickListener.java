/*
 * Click handler that closes its dialog and finishes the title activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import net.dalterel.pstemp.activities.TitleActivity;

public final class ExitClickListener implements View.OnClickListener {
  final TitleActivity activity;
  final Dialog dialog;

  public ExitClickListener(TitleActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // The extra is removed from the activity's intent only when it is present and non-empty; an
    // empty value stays.
    if ((this.activity.getIntent().getStringExtra("com.nifty.RichUrl") != null) && (!this.activity.getIntent().getStringExtra("com.nifty.RichUrl").equals("")))
      this.activity.getIntent().removeExtra("com.nifty.RichUrl");
    this.dialog.dismiss();
    this.activity.finish();
  }
}
