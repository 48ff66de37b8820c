/*
 * Finishes the ResultActivity when any button of its dialog is clicked, since the which argument
 * is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import net.dalterel.pstemp.activities.ResultActivity;

public final class ResultDialogFinishListener implements DialogInterface.OnClickListener {

    final ResultActivity activity;

    public ResultDialogFinishListener(final ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
    }
}
