/*
 * Receives the result screen's character image. A bitmap is set on the character image view, and
 * any exception there is reported as a message. A null bitmap instead calls runResizeCharaImage,
 * and the position argument is not used.
 */
package unnamed;

import android.graphics.Bitmap;

import net.dalterel.pstemp.activities.MiniDalterelResultActivity;

/**
 * 結果画面のキャラクター画像を受け取るコールバック
 */
public final class ResultImageCallback implements BitmapLoadListener {

    final MiniDalterelResultActivity activity;

    public ResultImageCallback(final MiniDalterelResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final int position) {
        if (bitmap != null) {
            try {
            	MiniDalterelResultActivity.getCharaImage(activity).setImageBitmap(bitmap);
            }
            catch (Exception e) {
            	AppUtils.showMessage(activity, "画像データを取得できませんでした。");
            }
        } else {
        	MiniDalterelResultActivity.runResizeCharaImage(activity);
        }
    }
}
