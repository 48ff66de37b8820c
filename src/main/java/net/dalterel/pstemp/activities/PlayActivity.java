/*
 * Runs the quiz answer screen. onCreate reads the TestConfig and the "mt" flag from the intent,
 * sets the orientation from config.layoutType and fills the top and bottom ad slots. It then
 * builds a QuizController over the question text, the answer buttons and the number label, and
 * shows the current question. The ad slots are created in onCreate and later resumed and paused
 * with the activity, so they exist before onResume touches them. Back is taken over to show the
 * exit ad instead of closing at once.
 */
package net.dalterel.pstemp.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalterel.satantest.R;

import unnamed.AdLayoutHelper;
import unnamed.AdSlotStarter;
import unnamed.ButtonLayoutHandler;
import unnamed.PlayFinisher;
import unnamed.PlayWebViewClient;
import unnamed.QuestionTextController;
import unnamed.QuizController;
import unnamed.TestConfig;
import unnamed.WallAdLauncher;

/**
 * 問題回答画面. アプリ自身の診断はアセットから, みにテスト("mt")は AdLayoutHelper.json から出題する.
 */
public class PlayActivity extends Activity {

	/**
	 * Read from the "config" extra in onCreate, and the orientation switch and every helper use it
	 * right away, so the starting intent must carry it.
	 */
	public TestConfig config;

	/* 問題エリアと回答エリアのレイアウトの重み */
	public float questionWeight;
	/**
	 * Both weights are copied from the layout params of play_q_area and play_answer_lay once the
	 * layout has been inflated.
	 */
	public float answerWeight;

	/* 上下の広告枠 */
	private AdSlotStarter topAd;
	private AdSlotStarter bottomAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		config = (TestConfig) getIntent().getSerializableExtra("config");
		// Picks the question source below: true takes AdLayoutHelper.json, and false (the default
		// when the extra is absent) takes the quiz_asset resource.
		boolean isMiniTest = getIntent().getBooleanExtra("mt", false);

		// 画面の向きはタイトルと同じ
		switch (config.layoutType) {
		case 1:
		case 2:
		case 3:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 10:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		// Any other layoutType leaves the requested orientation unchanged and only logs.
		default:
			Log.d(getClass().getName(), "setRequestedOrientation失敗");
		}
		setContentView(R.layout.activity_play);

		LinearLayout answerLayout = (LinearLayout) findViewById(R.id.play_answer_lay);
		// This must come after setContentView, because findViewById only finds views once the
		// layout is inflated.
		questionWeight = ((LinearLayout.LayoutParams) findViewById(R.id.play_q_area).getLayoutParams()).weight;
		answerWeight = ((LinearLayout.LayoutParams) answerLayout.getLayoutParams()).weight;

		topAd = new AdSlotStarter(this, (LinearLayout) findViewById(R.id.play_ad_top_lay),
				AdLayoutHelper.findTopAdLayout(this, config), new PlayWebViewClient(this));
		bottomAd = new AdSlotStarter(this, (LinearLayout) findViewById(R.id.play_ad_bottom_lay),
				AdLayoutHelper.findBottomAdLayout(this, config), new PlayWebViewClient(this));

		// 問題文はタイトルが config.textAreaWidth に入れたテキストエリア幅で折り返す
		QuestionTextController textController = new QuestionTextController((TextView) findViewById(R.id.q_txt), config.textAreaWidth);
		ButtonLayoutHandler buttonHandler = new ButtonLayoutHandler(this, answerLayout, config, isMiniTest);
		TextView numberText = (TextView) findViewById(R.id.q_no_txt);
		QuizController ctrl;
		if (isMiniTest) {
			ctrl = new QuizController(AdLayoutHelper.json, textController, buttonHandler, numberText, config);
		} else {
			ctrl = new QuizController(getString(R.string.quiz_asset), getResources(), textController, buttonHandler, numberText, config);
		}
		ctrl.showCurrentQuestion();
	}

	@Override
	protected void onResume() {
		super.onResume();
		topAd.resume();
		bottomAd.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		topAd.pause();
		bottomAd.pause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 終了広告が閉じたら回答画面を閉じる
			WallAdLauncher.showExitAd(this, getString(R.string.imobile_sid_wall), new PlayFinisher(this));
			// Returning true consumes Back, so the default handling does not finish the activity
			// here. Every other key falls through to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
