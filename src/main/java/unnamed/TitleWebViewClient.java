/*
 * Shows the TitleActivity's indeterminate progress indicator while a WebView page loads and hides
 * it when the page finishes. Followed links go unchanged to AppUtils.openUrl, and returning true
 * keeps the WebView from loading them itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dalterel.pstemp.activities.TitleActivity;

public final class TitleWebViewClient extends WebViewClient {

    final TitleActivity activity;

    public TitleWebViewClient(final TitleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        this.activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        this.activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        AppUtils.openUrl(this.activity, url);
        return true;
    }
}
