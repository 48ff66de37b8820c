/*
 * Binds one TitleActivity to a WebView's events: load start and finish switch the activity's
 * spinner, and every link the user follows is handed to AppUtils, so the WebView's own page stays
 * where it was loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dalterel.pstemp.activities.TitleActivity;

public final class TitleDialogWebViewClient extends WebViewClient {
	/**
	 * Held for the client's lifetime; it owns the spinner and is also the Context used to open
	 * links.
	 */
	final TitleActivity activity;

	public TitleDialogWebViewClient(TitleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the activity's indeterminate progress indicator while a page loads; onPageFinished
	 * hides it again.
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 進捗表示.
		activity.setProgressBarIndeterminateVisibility(true);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// setProgressBarIndeterminateVisibility only shows anything if the activity requested the
		// indeterminate progress window feature.
		activity.setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Every link goes to AppUtils.openUrl after toPlainUrl; returning true keeps the WebView from
	 * loading it itself.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String plainUrl = AppUtils.toPlainUrl(url);
		AppUtils.openUrl(this.activity, plainUrl);
		return true;
	}

}
