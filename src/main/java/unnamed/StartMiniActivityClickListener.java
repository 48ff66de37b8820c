/*
 * Launches the mini activity from the activity last bound in AdLayoutHelper. putExtra only
 * compiles because TestConfig is serializable or parcelable.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.dalterel.pstemp.activities.MiniDalterelActivity;

public final class StartMiniActivityClickListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(final View v) {
		// Sends the shared config as the "config" extra to MiniDalterelActivity.
		Intent intent = new Intent(AdLayoutHelper.currentActivity, MiniDalterelActivity.class)
		.putExtra("config", AdLayoutHelper.config);
		AdLayoutHelper.currentActivity.startActivity(intent);
	}
}
