/*
 * On each click, opens the URL held in the rect_ad_url string resource through AppUtils.openUrl,
 * using the ResultActivity as the context.
 */
package unnamed;

import android.view.View;

import net.dalterel.pstemp.activities.ResultActivity;
import net.dalterel.satantest.R;

public final class ResultRectAdClickListener implements View.OnClickListener {

	final ResultActivity activity;

	public ResultRectAdClickListener(final ResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openUrl(this.activity,
				this.activity.getString(R.string.rect_ad_url));
	}
}
