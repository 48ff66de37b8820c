/*
 * Closes the ResultActivity it holds by calling finish when the finish event fires.
 */
package unnamed;

import net.dalterel.pstemp.activities.ResultActivity;

/**
 * 終了する際のイベントハンドラ。
 *
 */
public final class ResultFinisher extends FinishListener {

    final ResultActivity activity;

    public ResultFinisher(final ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.finish();
    }
}
