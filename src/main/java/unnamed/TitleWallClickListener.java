/*
 * On each click, calls WallAdLauncher.show with the TitleActivity and the imobile_sid_wall string
 * resource.
 */
package unnamed;

import android.view.View;

import net.dalterel.pstemp.activities.TitleActivity;
import net.dalterel.satantest.R;

public final class TitleWallClickListener implements View.OnClickListener {

	final TitleActivity activity;

	public TitleWallClickListener(final TitleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WallAdLauncher.show(activity, activity.getString(R.string.imobile_sid_wall));
	}
}
