/*
 * Runs the result screen. loadConfig reads the TestConfig from the intent, then setupPlainViews
 * shows the result text and percentage. It also wires the share, review, recommend, others and
 * intro buttons, builds the back-button dialog and creates the bottom ad slot. The onCreate steps
 * are split into protected methods; setupMtViews is empty here and runs only when the "is_mt"
 * extra is true. The bottom ad is resumed and paused with the activity, and Back shows the exit ad
 * instead of finishing directly.
 */
package net.dalterel.pstemp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalterel.satantest.R;

import unnamed.AdLayoutHelper;
import unnamed.AdSlotStarter;
import unnamed.OpenChatiiUrlClickListener;
import unnamed.ResultButtonTouchListener;
import unnamed.ResultDialogFinishListener;
import unnamed.ResultDialogOkListener;
import unnamed.ResultFinisher;
import unnamed.ResultLinkWebViewClient;
import unnamed.ResultPageWebViewClient;
import unnamed.ResultRectAdClickListener;
import unnamed.ResultWallClickListener;
import unnamed.ShowDialogClickListener;
import unnamed.TestConfig;
import unnamed.WallAdLauncher;

/**
 * 結果画面. 結果帯のテキスト(config.resultText)とパーセントを出し, タブ・紹介・戻るボタンと広告を置く.
 */
public class ResultActivity extends Activity {

	public TestConfig config;

	/* 診断結果(%) */
	protected int resultValue;

	/* 結果パターンを入れる枠 */
	protected LinearLayout patternLayout;

	private TextView percentText;

	/* 下の広告枠 */
	private AdSlotStarter bottomAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadConfig must run first because setupPlainViews reads config and resultValue.
		// setContentView must also come before setupPlainViews, since that method looks up views.
		loadConfig();
		setContentView(R.layout.activity_result);
		setupPlainViews();
		if (getIntent().getBooleanExtra("is_mt", false)) {
			setupMtViews();
		}
	}

	/* 設定を読み込み */
	protected void loadConfig() {
		config = (TestConfig) getIntent().getSerializableExtra("config");
		// The shown percentage comes from this copy: for example, a resultPercent of 73 becomes
		// the argument to quiz_percent_format.
		resultValue = config.resultPercent;
	}

	/* 結果・ボタン・広告のセットアップ */
	protected void setupPlainViews() {
		patternLayout = (LinearLayout) findViewById(R.id.result_pattern_lay);
		percentText = (TextView) findViewById(R.id.result_percent_txt);
		((TextView) findViewById(R.id.result_txt)).setText(config.resultText);
		// setPatternFrame can hide this view later, when a pattern frame shows the percentage
		// itself.
		percentText.setText(getString(R.string.quiz_percent_format, resultValue));

		// The same share binding goes on both the tab and the SNS button.
		AdLayoutHelper.bindShareButton(this, (Button) findViewById(R.id.share_tab));
		AdLayoutHelper.bindShareButton(this, (Button) findViewById(R.id.result_sns_btn));
		AdLayoutHelper.bindReviewButton(this, (Button) findViewById(R.id.review_tab));
		findViewById(R.id.recom_tab).setOnClickListener(new ResultWallClickListener(this));
		AdLayoutHelper.bindOthersButton(this, (Button) findViewById(R.id.others_tab));
		AdLayoutHelper.bindDalterelButton(this, (Button) findViewById(R.id.dalterel_intro_btn));
		findViewById(R.id.chatii_intro_btn).setOnClickListener(new OpenChatiiUrlClickListener());

		// 戻るボタンの広告ダイアログ: 紹介ページ, レビュー(ストア) / 閉じる
		WebView dialogWebView = new WebView(this);
		dialogWebView.setWebViewClient(new ResultLinkWebViewClient(this));
		// The WebView starts loading url_webview_cutin as soon as it is built, before the dialog
		// is ever shown.
		dialogWebView.loadUrl(getString(R.string.url_webview_cutin));
		// The dialog is stored in the static AdLayoutHelper.adDialog, not in a field here, and the
		// ShowDialogClickListener below is built without arguments. Each run of setupPlainViews
		// replaces the stored dialog.
		AdLayoutHelper.adDialog = new AlertDialog.Builder(this)
				.setView(dialogWebView)
				.setPositiveButton(R.string.quiz_dialog_review, new ResultDialogOkListener(this))
				.setNegativeButton(R.string.quiz_dialog_finish, new ResultDialogFinishListener(this))
				.create();
		findViewById(R.id.result_back_btn).setOnClickListener(new ShowDialogClickListener());

		View rectAd = findViewById(R.id.result_rect_ad);
		rectAd.setOnClickListener(new ResultRectAdClickListener(this));
		// The rect ad gets both a click listener and a touch listener.
		rectAd.setOnTouchListener(new ResultButtonTouchListener(this));

		bottomAd = new AdSlotStarter(this, (LinearLayout) findViewById(R.id.result_ad_bottom_lay),
				AdLayoutHelper.findBottomAdLayout(this, config), new ResultPageWebViewClient(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		bottomAd.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bottomAd.pause();
	}

	/* みにテスト用のビュー (この画面には無い) */
	protected void setupMtViews() {
	}

	/* 結果パターンの枠: 横幅いっぱいに置き, 枠が自分で出す%表示は素の表示から外す */
	protected void setPatternFrame(FrameLayout frame) {
		frame.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// percentText is assigned in setupPlainViews, so this must only be called after it has
		// run.
		percentText.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 終了広告が閉じたら結果画面を閉じる
			WallAdLauncher.showExitAd(this, getString(R.string.imobile_sid_wall), new ResultFinisher(this));
			// Consuming Back keeps the default finish from running. Closing is left to
			// ResultFinisher once the exit ad is done.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
