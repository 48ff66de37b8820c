/*
 * As a Runnable, removes the splash image view from its frame layout and attaches a one-second
 * fade from fully transparent to opaque to that layout. setFillAfter keeps the layout at full
 * opacity once the fade ends instead of reverting it.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import net.dalterel.pstemp.activities.TitleActivity;
import net.dalterel.satantest.R;

/**
 * タイトル画面を表示します。
 *
 */
public final class SplashHideTask implements Runnable {
    final TitleActivity activity;

    public SplashHideTask(final TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final View content = this.activity.findViewById(R.id.splash_img);
        final FrameLayout layout = (FrameLayout) this.activity.findViewById(R.id.frame_layout_splash);
        final AlphaAnimation anime = new AlphaAnimation(0, 1);
        anime.setDuration(1000);
        anime.setFillAfter(true);
        layout.setAnimation(anime);
        layout.removeView(content);
    }
}
