/*
 * Fills one ad slot with the chosen ad layout and starts that layout's ad type. A WebView banner
 * loads its URL at once. The AdMob, nend and icon-loader variants instead keep a handle that
 * resume and pause act on. At most one handle is set per instance. All of them stay null when the
 * layout id is 0 or matches none of the four, and then resume and pause do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jp.maru.mrd.IconCell;

import net.dalterel.satantest.R;
import net.nend.android.NendAdIconView;

/**
 * 回答画面・結果画面の広告枠. AdLayoutHelper が選んだ広告レイアウトを入れ, タイトル画面と同じように
 * 種類ごとに開始する (resume / pause は画面の onResume / onPause から呼ぶ).
 */
public final class AdSlotStarter {

	/**
	 * The inflated layouts must contain these four ids each, because the findViewById results are
	 * cast and used without null checks.
	 */
	private static final int[] AST_CELL_IDS = { R.id.myCell1, R.id.myCell2, R.id.myCell3, R.id.myCell4 };
	private static final int[] NEND_ICON_IDS = { R.id.nend_icon1, R.id.nend_icon2, R.id.nend_icon3, R.id.nend_icon4 };

	private IconLoader<Integer> astIconManager;
	private NendIconManager nendIconManager;
	private AdView adView;

	/* 広告枠に広告レイアウトを入れる (0 なら無し) */
	public AdSlotStarter(final Activity activity, final LinearLayout slot, final int adLayoutId, final WebViewClient webViewClient) {
		if (adLayoutId == 0) {
			// An id of 0 returns before inflating, so the slot stays empty and every handle stays
			// null.
			return;
		}
		View adLayout = activity.getLayoutInflater().inflate(adLayoutId, null);
		slot.addView(adLayout);
		if (adLayoutId == R.layout.ad_wv_banner) {
			WebView wvLayout = (WebView) adLayout;
			wvLayout.loadUrl(activity.getString(R.string.url_wv_ad));
			wvLayout.getSettings().setJavaScriptEnabled(true);
			wvLayout.setWebViewClient(webViewClient);
		} else if (adLayoutId == R.layout.ad_admob_banner) {
			// The AdMob view gets no request here; resume builds a fresh one each time the screen
			// resumes.
			adView = (AdView) adLayout.findViewById(R.id.adView);
		} else if (adLayoutId == R.layout.ad_nend_icon) {
			nendIconManager = new NendIconManager(activity.getApplicationContext(),
					Integer.parseInt(activity.getString(R.string.nend_icon_sid)), activity.getString(R.string.nend_icon_api_key));
			for (int id : NEND_ICON_IDS) {
				nendIconManager.addIconView((NendAdIconView) adLayout.findViewById(id));
			}
		} else if (adLayoutId == R.layout.ad_ast_icon) {
			astIconManager = new IconLoader<Integer>(activity.getString(R.string.ast_icon_id), activity);
			for (int id : AST_CELL_IDS) {
				IconCell cell = (IconCell) adLayout.findViewById(id);
				cell.a(astIconManager);
				cell.a();
			}
			// ast_refresh_rate must parse as an integer too.
			astIconManager.setRefreshInterval(Integer.parseInt(activity.getString(R.string.ast_refresh_rate)));
		}
	}

	public void resume() {
		if (astIconManager != null) {
			astIconManager.startLoading();
		}
		if (nendIconManager != null) {
			nendIconManager.resume();
		}
		if (adView != null) {
			// pause has no matching step for adView, so the banner is only re-requested, never
			// paused here.
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	public void pause() {
		if (astIconManager != null) {
			astIconManager.stopLoading();
		}
		if (nendIconManager != null) {
			nendIconManager.pause();
		}
	}
}
