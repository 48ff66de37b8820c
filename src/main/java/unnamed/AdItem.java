package unnamed;

import android.graphics.Bitmap;

public final class AdItem {
    /** テキスト広告 */
    public String title;
    /** 画像 */
    public Bitmap image;

    /**
     * Package-private constructor; fields are filled in after creation.
     */
    protected AdItem() {
    }//END func

    @Override
    public final String toString() {
        // Includes only the title, never the image.
        return super.toString() + "{title:'" + title + "'}";
    }//END func

}//END class
