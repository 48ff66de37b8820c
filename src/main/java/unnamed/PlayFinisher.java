/*
 * Closes the PlayActivity it holds by calling finish when the finish event fires.
 */
package unnamed;

import net.dalterel.pstemp.activities.PlayActivity;

/**
 * 終了する際のイベントハンドラ。
 *
 */
public final class PlayFinisher extends FinishListener {

    final PlayActivity activity;

    public PlayFinisher(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.finish();
    }
}
