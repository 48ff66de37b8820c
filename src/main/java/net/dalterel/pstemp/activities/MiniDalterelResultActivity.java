/*
 * Shows a test result as a percentage with head and foot texts over a background image and a
 * character image, inside the pattern frame supplied by ResultActivity. setupPlainViews inflates
 * the pattern layout, finds its views, reads charaKey and the image URL, and paints the colour
 * views and buttons from config option 0. setupMtViews relies on those values, so it must run
 * afterwards; it starts two BitmapLoaders whose results go to ResultBackgroundCallback and
 * ResultImageCallback or, when offline, shows the texts alone on a plain coloured background. The
 * static accessors let those callbacks reach private views and run bindResultTexts and
 * resizeCharaImage, and onDestroy cancels whichever loaders were started.
 */
package net.dalterel.pstemp.activities;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalterel.satantest.R;

import unnamed.ResultBackgroundCallback;
import unnamed.ResultImageCallback;
import unnamed.ResultActivityRef;
import unnamed.BitmapLoader;
import unnamed.BitmapLoadListener;
import unnamed.AppUtils;

public class MiniDalterelResultActivity extends ResultActivity {

	/* パターンコンテンツのメインフレーム */
	private FrameLayout contentLayout;

	/* 結果ページでのキャラ名 */
	private String charaKey;

	/**
	 * Loader and listener pairs for the background and character images; the loaders stay null on
	 * the offline path, which onDestroy checks.
	 */
	private BitmapLoader backgroundTask;
	private BitmapLoadListener backgroundLoader;
	private String imageBaseUrl;
	private ImageView backgroundImage;
	private String backButtonText;
	private BitmapLoader charaTask;
	private BitmapLoadListener charaLoader;
	private ImageView charaImage;
	TextView valueText;
	TextView valueUnitText;
	TextView headText;
	TextView footText;
	/**
	 * Views painted with the solid favourite colour from config option 0.
	 */
	private int[] colorViewIds = {
			R.id.tab_colored_lay1, R.id.tab_colored_lay2, R.id.tab_colored_lay3, R.id.tab_colored_lay4,
			R.id.port_3_sns_colord_lay
	};
	/**
	 * Views given a state drawable built from transparent and the favourite colour with alpha;
	 * result_back_btn is also recoloured below.
	 */
	private int[] buttonIds = {
			R.id.share_tab, R.id.review_tab, R.id.recom_tab, R.id.others_tab,
			R.id.result_sns_btn, R.id.dalterel_intro_btn, R.id.chatii_intro_btn, R.id.result_back_btn
	};

	/* コールバックから参照するためのアクセサ */
	public static void runBindResultTexts(MiniDalterelResultActivity activity) {
		activity.bindResultTexts();
	}

	public static String getCharaKey(MiniDalterelResultActivity activity) {
		return activity.charaKey;
	}

	public static FrameLayout getContentLayout(MiniDalterelResultActivity activity) {
		return activity.contentLayout;
	}

	public static ImageView getBackgroundImage(MiniDalterelResultActivity activity) {
		return activity.backgroundImage;
	}

	// 背景画像がないときは画像を隠し, 背景色を見せる
	public static void prepareBackgroundColor(MiniDalterelResultActivity activity) {
		activity.backgroundImage.setVisibility(View.GONE);
	}

	public static void runResizeCharaImage(MiniDalterelResultActivity activity) {
		activity.resizeCharaImage();
	}

	public static ImageView getCharaImage(MiniDalterelResultActivity activity) {
		return activity.charaImage;
	}

	/* コンテンツエリアのレイアウトを設定 */
	@Override
	protected final void setupPlainViews() {
		super.setupPlainViews();

		// 画像データURL
		imageBaseUrl = getString(R.string.mt_img_data_url);

		// 戻るボタンのテキストの設定
		backButtonText = getString(R.string.mt_back_btn_txt);

		// パターンのフレームを追加
		contentLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.mt_result_pattern, null);
		// The frame is handed to the base class before patternLayout.addView, so the base can
		// place it before the content is attached.
		setPatternFrame(contentLayout);

		// 診断結果を設定
		valueText = (TextView) contentLayout.findViewById(R.id.mt_result_value_text);
		valueUnitText = (TextView) contentLayout.findViewById(R.id.mt_result_value_unit_text);

		headText = ((TextView) contentLayout.findViewById(R.id.mt_result_head));
		footText = ((TextView) contentLayout.findViewById(R.id.mt_result_foot));

		// 背景画像を設定
		backgroundImage = (ImageView) contentLayout.findViewById(R.id.mt_result_bg_img);

		// キャラクター画像
		charaImage = (ImageView) contentLayout.findViewById(R.id.mt_result_chara_img);

		//各ボタンのマッチング結果を非表示に
		if (ResultActivityRef.resultActivityClass != ResultActivity.class) {
			// When the configured result class is anything other than ResultActivity itself, the
			// match-result area is removed from the scroll area.
			LinearLayout buttonLay = (LinearLayout) findViewById(R.id.result_match_area);
			LinearLayout scrollArea = (LinearLayout) findViewById(R.id.scroll_area);
			scrollArea.removeView(buttonLay);
		}

		// パターンフレームにパターンを追加
		patternLayout.addView(contentLayout);

		// キー処理
		charaKey = config.categoryKey;

		//お気に入りカラーの変更
		String optionColor = config.getOption(0);
		// Combines option 0 with the alpha string resource; the result is the second colour of
		// each button's state drawable.
		String viewColor = AppUtils.toAlphaColor(optionColor, getString(R.string.mt_clicked_alpha));
		for (int i = 0; i < colorViewIds.length; i++) {
			// Color.parseColor throws IllegalArgumentException if option 0 is not a colour string
			// such as "#RRGGBB", so the config must hold a valid colour.
			findViewById(colorViewIds[i]).setBackgroundColor(Color.parseColor(optionColor));
		}
		for (int i = 0; i < buttonIds.length; i++) {
			// A new drawable is built for each button, because a single Drawable keeps one state
			// and one set of bounds and would otherwise be shared between views.
			StateListDrawable drawable = AppUtils.createStateListDrawable(
					Color.TRANSPARENT, Color.parseColor(viewColor));
			// setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				findViewById(buttonIds[i]).setBackground(drawable);
			} else {
				findViewById(buttonIds[i]).setBackgroundDrawable(drawable);
			}
		}
		Button backButton = (Button) findViewById(R.id.result_back_btn);
		backButton.setText(backButtonText);
		backButton.setTextColor(Color.parseColor(optionColor));
	}

	/* 設定を読み込み */
	@Override
	protected final void loadConfig() {
		super.loadConfig();
	}

	/* Mini-Testii固有のビューセットアップ */
	@Override
	protected final void setupMtViews() {
		super.setupMtViews();

		backgroundLoader = new ResultBackgroundCallback(MiniDalterelResultActivity.this);
		charaLoader = new ResultImageCallback(MiniDalterelResultActivity.this);

		if (AppUtils.isNetworkAvailable(MiniDalterelResultActivity.this)) {

			// 背景を取得するAsyncTask
			backgroundTask = new BitmapLoader(backgroundLoader);

			// キャラクター画像を取得するAsyncTask
			charaTask = new BitmapLoader(charaLoader);

			// 画像データ取得を実行
			backgroundTask.execute(new String[]{imageBaseUrl + charaKey + "_bg"});
			// URLs are base plus key plus suffix: with key "k" the requests go to base + "k_bg"
			// and base + "k_chara2".
			charaTask.execute(new String[]{imageBaseUrl + charaKey + "_chara2"});
		} else {
			// 通信できない場合はテキストのみで結果を表示
			bindResultTexts();
			//お気に入りカラーの変更
			String optionColor = config.getOption(0);
			contentLayout.setBackgroundColor(Color.parseColor(optionColor));
			// resizeCharaImage also shows its image-failure message, so the offline path shows
			// that message followed by the no-connection one.
			resizeCharaImage();
			AppUtils.showMessage(MiniDalterelResultActivity.this, "インターネット接続がありません。");

		}
	}

	//テキスト類のセット
	private void bindResultTexts() {
		// Option 3 is the text colour, and titles must hold at least two entries (head at 0, foot
		// at 1), or get throws IndexOutOfBoundsException.
		String txtColor =  config.getOption(3);
		headText.setTextColor(Color.parseColor(txtColor));
		footText.setTextColor(Color.parseColor(txtColor));
		headText.setText(config.titles.get(0));
		footText.setText(config.titles.get(1));
		valueText.setTextColor(Color.parseColor(txtColor));
		// resultValue from the base class is turned into text by string concatenation, and the
		// separate unit view adds "%".
		valueText.setText(resultValue + "");
		valueUnitText.setTextColor(Color.parseColor(txtColor));
		valueUnitText.setText("%");

	}

	//画像高さのセット
	private void resizeCharaImage() {
		ViewGroup.LayoutParams lp = charaImage.getLayoutParams();
		// Integer division keeps the height a third of textAreaWidth, rounded down: a width of 900
		// gives 300, and 1000 gives 333.
		lp.height = config.textAreaWidth / 3;
		charaImage.setLayoutParams(lp);
		AppUtils.showMessage(MiniDalterelResultActivity.this, "画像データを取得できませんでした。");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both loaders are null when the device was offline or setupMtViews never ran.
		if (backgroundTask != null) {
			backgroundTask.cancel(true);
		}
		if (charaTask != null) {
			charaTask.cancel(true);
		}
	}
}
