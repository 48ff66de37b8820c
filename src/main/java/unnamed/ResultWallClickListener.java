/*
 * On each click, calls WallAdLauncher.show with the ResultActivity and the imobile_sid_wall string
 * resource.
 */
package unnamed;

import android.view.View;

import net.dalterel.pstemp.activities.ResultActivity;
import net.dalterel.satantest.R;

public final class ResultWallClickListener implements View.OnClickListener {

	final ResultActivity activity;

	public ResultWallClickListener(final ResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WallAdLauncher.show(activity, activity.getString(R.string.imobile_sid_wall));
	}
}
