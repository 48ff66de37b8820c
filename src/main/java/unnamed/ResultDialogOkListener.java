package unnamed;

import android.content.DialogInterface;

import net.dalterel.pstemp.activities.ResultActivity;

public final class ResultDialogOkListener implements DialogInterface.OnClickListener {

    final ResultActivity activity;

    public ResultDialogOkListener(final ResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the store page URL (marketUrl) through AdLayoutHelper's static activity, not the
     * stored one. Both statics must be set before the dialog is clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppUtils.openUrl(AdLayoutHelper.currentActivity, AdLayoutHelper.config.marketUrl);
    }
}
