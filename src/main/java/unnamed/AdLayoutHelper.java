/*
 * Holds static state that this package's click listeners read when a button is pressed, and picks
 * the ad layout for the top and bottom of a screen. Each bind method stores the given activity in
 * currentActivity and then attaches a listener to the button. Whichever bind ran last therefore
 * decides which activity later clicks act on. The two find methods read a type code and a network
 * code from TestConfig for the calling screen. They return a layout resource id, or 0 when no
 * layout applies.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import net.dalterel.pstemp.activities.PlayActivity;
import net.dalterel.pstemp.activities.TitleActivity;
import net.dalterel.satantest.R;

import org.json.JSONObject;

public class AdLayoutHelper {
	
	/**
	 * Every bind call overwrites this, and listeners read it at click time. It refers to the last
	 * activity bound, not necessarily the one that owns the clicked button.
	 */
	public static Activity currentActivity;
	/**
	 * StartPlayClickListener reads its width and height, so this must be assigned before that
	 * listener fires.
	 */
	public static LinearLayout motifLayout;
	public static TestConfig config;
	public static JSONObject json;
	/**
	 * ShowDialogClickListener shows this dialog, so it must be assigned before such a click.
	 */
	public static AlertDialog adDialog;
	public static int selectedTestId;

	public static void bindDalterelButton(final Activity activity, final Button target) {
		currentActivity = activity;
		target.setOnClickListener(new OpenDalterelUrlClickListener());
	}
	
	public static void bindShareButton(final Activity activity, final Button target) {
		currentActivity = activity;
		target.setOnClickListener(new ShareClickListener());
	}
	
	
	public static void bindReviewButton(final Activity activity, final Button target) {
		currentActivity = activity;
		target.setOnClickListener(new OpenMarketUrlClickListener());
	}
	
	public static void bindOthersButton(final Activity activity, final Button target) {
		currentActivity = activity;
		target.setOnClickListener(new OpenDalterelTestsUrlClickListener());
	}
	
	public static void bindMailButton(final Activity activity, final Button target) {
		currentActivity = activity;
		target.setOnClickListener(new MailClickListener());
	}
	
	public static void bindBackButton(final Activity activity, final Button target) {
		currentActivity = activity;
		target.setOnClickListener(new FinishActivityClickListener());
	}
	
	
	/**
	 * Only the exact TitleActivity and PlayActivity classes are matched, so a subclass or any
	 * other screen keeps type 0 and gets 0. Type 1 with an unknown network falls through to the
	 * banner switch, and an unknown banner network falls through to the WebView layout. For
	 * example, type 1 with network 4 returns the network-4 banner layout, and type 2 with network
	 * 1 returns the WebView layout.
	 */
	public static int findTopAdLayout(final Activity activity, final TestConfig config) {
		int adType = 0;
		int adTag = 0;
		int adLayout = 0;
		if (activity.getClass() == TitleActivity.class) {
			adType = config.titleTopAdType;
			adTag = config.titleTopAdNetwork;
		// 問題回答画面
		} else if (activity.getClass() == PlayActivity.class) {
			adType = config.playTopAdType;
			adTag = config.playTopAdNetwork;
		}
		switch (adType) {
		// アイコン(テキスト配置)
		case 1:
			switch (adTag) {
			case 1:
				return R.layout.ad_ast_icon;
			case 2:
				return R.layout.ad_nend_icon;
			case 3:
				return R.layout.ad_imobile_icon;
			default:
				Log.d("Const#findAdViewTop", "AdViewのICONがない");
				break;
			}
			// アイコンがなければバナーへ
		// バナー
		case 2:
			switch (adTag) {
			case 2:
				return R.layout.ad_nend_banner;
			case 3:
				return R.layout.ad_imobile_banner;
			case 4:
				return R.layout.ad_admob_banner;
			default:
				Log.d("Const#findAdViewTop", "AdViewのBANNERがない");
				break;
			}
			// バナーがなければWebViewへ
		// WebView
		case 3:
			Log.d("Const", "findAdViewBottom : WV通過 top");
			adLayout =  R.layout.ad_wv_banner;
			break;
		default:
			Log.d("Const#findAdViewTop", "title_ad_top_typeがない");
			// Unknown type codes, including the 0 left for unmatched screens, return 0 rather than
			// a layout id.
			return adLayout;
		}
		return adLayout;
	}

	/**
	 * Uses the same mapping and fall-through as findTopAdLayout, plus a result-screen case. Type 3
	 * returns the WebView layout whatever the network code is.
	 */
	public static int findBottomAdLayout(final Activity activity, final TestConfig config) {
		int adType = 0;
		int adTag = 0;
		int adLayout = 0;
		if (activity.getClass() == TitleActivity.class) {
			adType = config.titleBottomAdType;
			adTag = config.titleBottomAdNetwork;
		// 問題回答画面
		} else if (activity.getClass() == PlayActivity.class) {
			adType = config.playBottomAdType;
			adTag = config.playBottomAdNetwork;
		// 結果画面
		} else if (activity.getClass().getSimpleName().matches(".*ResultActivity.*")) {
			adType = config.resultBottomAdType;
			adTag = config.resultBottomAdNetwork;
		}
	
		switch (adType) {
		// アイコン(テキスト配置)
		case 1:
			switch (adTag) {
			case 1:
				return R.layout.ad_ast_icon;
			case 2:
				return R.layout.ad_nend_icon;
			case 3:
				return R.layout.ad_imobile_icon;
			default:
				Log.d("Const#findAdViewBottom", "AdViewのICONがない");
				break;
			}
			// アイコンがなければバナーへ
		// バナー
		case 2:
			switch (adTag) {
			case 2:
				return R.layout.ad_nend_banner;
			case 3:
				return R.layout.ad_imobile_banner;
			case 4:
				return R.layout.ad_admob_banner;
			default:
				Log.d("Const#findAdViewTop", "AdViewのBANNERがない");
				break;
			}
			// バナーがなければWebViewへ
		// WebView
		case 3:
			Log.d("Const", "findAdViewBottom : WV通過 bottom");
			adLayout =  R.layout.ad_wv_banner;
			break;
		default:
			Log.d("Const#findAdViewBottom", "bottom_ad_top_typeがない");
			return adLayout;
		}
	
		return adLayout;
	}
}
