/*
 * Dims a touched view to half opacity on press and restores full opacity on release or cancel.
 * This happens only on API level 11 (Honeycomb) and above, where View.setAlpha exists. Returning
 * false leaves the event unconsumed, so the view's own click handling still runs.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import net.dalterel.pstemp.activities.ResultActivity;

public final class ResultButtonTouchListener implements View.OnTouchListener {

    final ResultActivity activity;

    public ResultButtonTouchListener(final ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			v.setAlpha(0.5f);
    		}
        }
    	if (event.getAction() == MotionEvent.ACTION_UP) {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			v.setAlpha(1f);
    		}
        }
    	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			v.setAlpha(1f);
    		}
        }
        return false;
    }
}
