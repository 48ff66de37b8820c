/*
 * Starts PlayActivity from the title screen, passing config as an extra. First it copies the title
 * screen's text area width into the shared config. In landscape mode it also copies the motif
 * layout's size and the display's longer side. The cast requires AdLayoutHelper.currentActivity to
 * be a TitleActivity at click time, or the click throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import net.dalterel.pstemp.activities.PlayActivity;
import net.dalterel.pstemp.activities.TitleActivity;

public final class StartPlayClickListener implements android.view.View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(AdLayoutHelper.currentActivity, PlayActivity.class);
		AdLayoutHelper.config.textAreaWidth = ((TitleActivity)AdLayoutHelper.currentActivity).getTextAreaWidth();
		Log.d(AdLayoutHelper.currentActivity.getClass().getName(), "text_area_width / onClick"
				+ ((TitleActivity)AdLayoutHelper.currentActivity).getTextAreaWidth());

		// Sizes are read at click time and are 0 if layout has not run. The longer display side
		// goes into displayLongSide.
		if (AdLayoutHelper.config.landscape) {
			// The width is sent both as its own extra and inside config.
			intent.putExtra("motif_lay_width", AdLayoutHelper.motifLayout.getWidth());
			Log.d(getClass().getName(), "motif_lay_width / onClick" + AdLayoutHelper.motifLayout.getWidth());
			AdLayoutHelper.config.motifWidth = AdLayoutHelper.motifLayout.getWidth();
			AdLayoutHelper.config.motifHeight = AdLayoutHelper.motifLayout.getHeight();
			AdLayoutHelper.config.displayLongSide = Math.max(AppUtils.getDisplaySize(AdLayoutHelper.currentActivity).x, AppUtils.getDisplaySize(AdLayoutHelper.currentActivity).y);
		}
		intent.putExtra("config", AdLayoutHelper.config);
		AdLayoutHelper.currentActivity.startActivity(intent);
	}
}
