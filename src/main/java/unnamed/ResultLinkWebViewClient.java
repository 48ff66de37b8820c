/*
 * Shows the ResultActivity's indeterminate progress indicator while a WebView page loads and hides
 * it when the page finishes. Unlike ResultPageWebViewClient, it routes each followed link through
 * AppUtils.toPlainUrl before opening it with AppUtils.openUrl. The result screen therefore opens a
 * plain form of the address, never the page-supplied one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dalterel.pstemp.activities.ResultActivity;

public final class ResultLinkWebViewClient extends WebViewClient {

    final ResultActivity activity;

    public ResultLinkWebViewClient(final ResultActivity activity) {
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

    /**
     * The URL is rewritten by AppUtils.toPlainUrl before opening. Returning true keeps the WebView
     * from loading it itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final String modifiedUrl = AppUtils.toPlainUrl(url);
        AppUtils.openUrl(this.activity, modifiedUrl);
        return true;
    }
}
