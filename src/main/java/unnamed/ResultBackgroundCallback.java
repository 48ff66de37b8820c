/*
 * Receives the result screen's background image and always binds the result texts first, whether
 * or not an image arrived. A bitmap is set on the background image view, and any exception there
 * is reported as a message. A null bitmap instead prepares a background color and paints the
 * content layout with the config's option 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import net.dalterel.pstemp.activities.MiniDalterelResultActivity;

/**
 * 結果画面の背景画像を受け取るコールバック
 *
 */
public final class ResultBackgroundCallback implements BitmapLoadListener {

    final MiniDalterelResultActivity activity;

    public ResultBackgroundCallback(final MiniDalterelResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final int position) {
    	
    	MiniDalterelResultActivity.runBindResultTexts(activity);
    	
        if (bitmap != null) {
            try {
            	MiniDalterelResultActivity.getBackgroundImage(activity).setImageBitmap(bitmap);
            }
            catch (Exception e) {
                AppUtils.showMessage(activity, "画像データを取得できませんでした。");
            }
        } else {
        	MiniDalterelResultActivity.prepareBackgroundColor(activity);
        	final String bgColor = activity.config.getOption(0);
        	// Color.parseColor throws IllegalArgumentException on text it cannot read, such as
        	// "#GGGGGG", and nothing here catches it.
        	MiniDalterelResultActivity.getContentLayout(activity).setBackgroundColor(Color.parseColor(bgColor));
        }
    }
}
