/*
 * Builds the card list screen and keeps the state its loader callbacks work on. onCreate reads a
 * TestConfig from the launching intent, sets up the list view, adapter, task lists and three URLs
 * from string resources, then starts a JsonLoader for the list URL whose results go to
 * MiniDalterelListCallback. The static accessors let the callback classes, which receive this
 * activity, read and set its private fields, such as the selected item, the detail JSON and the
 * dialog views. onDestroy cancels the list loader and every loader held in the three task lists.
 * onResume records this activity in AdLayoutHelper.currentActivity.
 */
package net.dalterel.pstemp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import net.dalterel.pstemp.framework.TrackingApp;
import net.dalterel.satantest.R;

import org.json.JSONObject;

import unnamed.MiniDalterelCardCallback;
import unnamed.MiniDalterelDetailCallback;
import unnamed.MiniDalterelImageCallback;
import unnamed.MiniDalterelListCallback;
import unnamed.BitmapLoader;
import unnamed.BitmapLoadListener;
import unnamed.JsonLoader;
import unnamed.TestListAdapter;
import unnamed.TestConfig;
import unnamed.AdLayoutHelper;
import unnamed.CustomDialog;
import unnamed.TestEntry;
import unnamed.TrackerType;
import unnamed.AppUtils;

public class MiniDalterelActivity extends Activity {

	/* 各カードのデータ一覧 */
	private ArrayList<TestEntry> items;

	/* カードリスト */
	private ListView cardListView;

	/* カードリストのカスタムアダプタ */
	private TestListAdapter adapter;

	/* カードリストを取得するデータ先URL */
	private String listDataUrl;

	/* カードの画像を取得するデータ先URL */
	private String imageDataUrl;

	/* カードのコンテンツデータを取得するデータ先URL */
	private String contentDataUrl;

	/* 広告画像データのコールバック */
	private BitmapLoadListener adImageCallback;

	/* カードのアイコン画像データのコールバック */
	private BitmapLoadListener cardIconCallback;

	/* カード画像表示処理 */
	private ArrayList<BitmapLoader> cardIconTasks;

	/* 広告画像表示処理 */
	private ArrayList<BitmapLoader> adImageTasks;

	/* カードリストのJsonデータ取得処理 */
	private JsonLoader listTask;

	/* カード詳細の各Jsonデータ取得処理 */
	private ArrayList<JsonLoader> detailTasks;

	/* ダイアログ関連 */
	private CustomDialog dialog;
	/**
	 * Dialog views stay null until a callback stores them through setDialogText and
	 * setDialogButton.
	 */
	private TextView dialogText;
	private Button dialogButton;

	/* 選択されたカードの詳細データ */
	private JSONObject detailJson;
	/**
	 * Null until a callback stores the tapped card through setSelectedItem.
	 */
	private TestEntry selectedItem;

	/* テストii設定情報 */
	private TestConfig config;

	/* カードリストのソートラベル */
	private TextView sortLabel;
	private Button backButton;

	/* コールバックから参照するためのアクセサ */
	public static Button setDialogButton(MiniDalterelActivity activity, Button button) {
		// Each setter returns the value it stores, so a caller can assign and use it in one
		// expression.
		activity.dialogButton = button;
		return button;
	}

	public static TextView setDialogText(MiniDalterelActivity activity, TextView textView) {
		activity.dialogText = textView;
		return textView;
	}

	public static ArrayList<TestEntry> getItems(MiniDalterelActivity activity) {
		// Returns the activity's own list, so items a callback adds or removes change what the
		// adapter and later accessors see.
		return activity.items;
	}

	public static CustomDialog setDialog(MiniDalterelActivity activity, CustomDialog dialog) {
		activity.dialog = dialog;
		return dialog;
	}

	public static TestEntry setSelectedItem(MiniDalterelActivity activity, TestEntry item) {
		activity.selectedItem = item;
		return item;
	}

	public static JSONObject setDetailJson(MiniDalterelActivity activity, JSONObject json) {
		activity.detailJson = json;
		return json;
	}

	public static TestListAdapter getAdapter(MiniDalterelActivity activity) {
		return activity.adapter;
	}

	public static TextView getSortLabel(MiniDalterelActivity activity) {
		return activity.sortLabel;
	}

	public static TestConfig getConfig(MiniDalterelActivity activity) {
		return activity.config;
	}

	public static ListView getCardListView(MiniDalterelActivity activity) {
		return activity.cardListView;
	}

	public static BitmapLoadListener getCardIconCallback(MiniDalterelActivity activity) {
		return activity.cardIconCallback;
	}

	public static ArrayList<BitmapLoader> getCardIconTasks(MiniDalterelActivity activity) {
		return activity.cardIconTasks;
	}

	public static String getImageDataUrl(MiniDalterelActivity activity) {
		return activity.imageDataUrl;
	}

	public static CustomDialog getDialog(MiniDalterelActivity activity) {
		return activity.dialog;
	}

	public static TestEntry getSelectedItem(MiniDalterelActivity activity) {
		return activity.selectedItem;
	}

	// カード詳細のJsonデータを取得する処理を生成
	public static JsonLoader createDetailTask(MiniDalterelActivity activity) {
		// Each call makes a new loader with its own detail callback; it is not added to
		// detailTasks here, so a caller must add it through getDetailTasks for onDestroy to cancel
		// it.
		return new JsonLoader(new MiniDalterelDetailCallback(activity));
	}

	public static ArrayList<JsonLoader> getDetailTasks(MiniDalterelActivity activity) {
		return activity.detailTasks;
	}

	public static String getContentDataUrl(MiniDalterelActivity activity) {
		return activity.contentDataUrl;
	}

	public static TextView getDialogText(MiniDalterelActivity activity) {
		return activity.dialogText;
	}

	public static Button getDialogButton(MiniDalterelActivity activity) {
		return activity.dialogButton;
	}

	public static BitmapLoadListener getAdImageCallback(MiniDalterelActivity activity) {
		return activity.adImageCallback;
	}

	public static ArrayList<BitmapLoader> getAdImageTasks(MiniDalterelActivity activity) {
		return activity.adImageTasks;
	}

	public static JSONObject getDetailJson(MiniDalterelActivity activity) {
		return activity.detailJson;
	}

	/**
	 * 画面の初期化とカードリストの取得開始
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mt_activity_home);

		// テストii設定情報の取得
		config = (TestConfig) getIntent().getSerializableExtra("config");

		// データ変数の初期化
		items = new ArrayList<TestEntry>();

		// カードリスト
		cardListView = (ListView) findViewById(R.id.card_list_view);

		// アダプタの生成
		adapter = new TestListAdapter(this);

		// 処理変数の初期化
		cardIconTasks = new ArrayList<BitmapLoader>();
		// All three task lists are created before any request starts, because onDestroy calls
		// size() on them without null checks.
		adImageTasks = new ArrayList<BitmapLoader>();
		detailTasks = new ArrayList<JsonLoader>();

		// ソートラベル
		sortLabel = (TextView) findViewById(R.id.list_sort);

		// データソースUrlの取得
		listDataUrl = getString(R.string.mt_list_data_url);
		imageDataUrl = getString(R.string.mt_img_data_url);
		// These URLs are read once here; callbacks reach the image and content URLs only through
		// getImageDataUrl and getContentDataUrl.
		contentDataUrl = getString(R.string.mt_contents_data_url);

		// 戻るボタンへのリスナ登録
		backButton = (Button) findViewById(R.id.mt_home_back_btn);
		AdLayoutHelper.bindBackButton(MiniDalterelActivity.this, backButton);

		// 画像データを取得するためのインターフェース生成
		adImageCallback = new MiniDalterelImageCallback(MiniDalterelActivity.this);
		// One listener of each kind is made per activity and exposed through getAdImageCallback
		// and getCardIconCallback, so loaders built by callbacks can reuse it.
		cardIconCallback = new MiniDalterelCardCallback(MiniDalterelActivity.this);

		// カードリストを取得するためのインターフェース生成
		listTask = new JsonLoader(new MiniDalterelListCallback(MiniDalterelActivity.this));

		// When offline, no request is sent, but listTask is already built, so onDestroy still
		// finds it non-null and cancels a loader that never ran.
		if(AppUtils.isNetworkAvailable(MiniDalterelActivity.this)) {
			// カードリストを取得するためのリクエスト送信
			listTask.execute(new String[] { listDataUrl } );
		} else {
			AppUtils.showMessage(MiniDalterelActivity.this, "インターネット接続がありません。");
			// The sort label doubles as the on-screen notice, since with no list loaded it would
			// otherwise show nothing useful.
			sortLabel.setText("インターネット接続がありません。");
		}
	}

	/**
	 * 結果画面などから戻ったら, リストのボタンがこの画面に働くよう参照を戻す
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// currentActivity is a static field, so it holds whichever activity resumed last until
		// another one replaces it.
		AdLayoutHelper.currentActivity = this;
	}

	/**
	 * 非同期処理の開放
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// listTask is null only if onCreate stopped before it was assigned.
		if(listTask != null) {
			listTask.cancel(true);
		}

		for(int i = 0 ; i < cardIconTasks.size(); i++) {

			cardIconTasks.get(i).cancel(true);
		}

		for(int i = 0 ; i < adImageTasks.size(); i++) {

			adImageTasks.get(i).cancel(true);
		}

		for(int i = 0 ; i < detailTasks.size(); i++) {

			detailTasks.get(i).cancel(true);
		}
	}

	/*
	 * GoogleAnalyticsのトラッキング処理
	 * @see android.app.Activity#onStart()
	 * */
	@Override
	public void onStart() {
		super.onStart();
		// The cast needs the application class to be TrackingApp; any other Application subclass
		// throws ClassCastException here.
		Tracker tracker = ((TrackingApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
		// Screen name is the class's simple name, a hyphen, then the app name, e.g.
		// "MiniDalterelActivity-" followed by that name.
		tracker.setScreenName(this.getClass().getSimpleName() + "-" + getString(R.string.package_app_name));
		// The screen name set just above stays on the tracker, so this app-view hit and later hits
		// from it carry that name.
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mini_dalterel, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Returning true marks the settings item as handled, so it is not passed on to super.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
