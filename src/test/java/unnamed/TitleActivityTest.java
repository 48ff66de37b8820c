/*
 * Drives TitleActivity through each design and ad setting with Robolectric, replacing chosen
 * string resources per launch instead of editing res/values. launch builds the controller, swaps
 * in the replacement Resources before setup so onCreate already reads them, and then runs setup.
 * The tests inspect the ad slots, the intents fired by buttons and tabs, the exit and rich-page
 * dialogs, row heights, and the ad-choice tables in TestConfig and AdLayoutHelper. The stub
 * servers start once for the whole class. waitFor polls the main looper for work that completes on
 * other threads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.maru.mrd.IconCell;

import net.dalterel.pstemp.activities.MiniDalterelActivity;
import net.dalterel.pstemp.activities.PlayActivity;
import net.dalterel.pstemp.activities.ResultActivity;
import net.dalterel.pstemp.activities.TitleActivity;
import net.dalterel.satantest.R;
import net.nend.android.NendAdIconView;
import net.nend.android.NendAdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;

/** TitleActivity's jobs in each design; other settings come from string values set per test. */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/** Launches the title with the given (string id, value) pairs in place of res/values. */
	private static ActivityController<TitleActivity> launch(Intent intent, Object... strings) {
		// Building without setup leaves the activity uncreated, so the replaced strings are in
		// place before onCreate reads them.
		ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class, intent);
		withStrings(controller.get(), strings);
		return controller.setup();
	}

	/** Puts the given (string id, value) pairs in place of res/values for this activity. */
	public static void withStrings(Activity activity, Object... strings) {
		Resources base = activity.getResources();
		final Map<Integer, String> values = new HashMap<Integer, String>();
		// Arguments alternate id then value. An odd count throws on the missing last value, and an
		// argument of the wrong type fails its cast.
		for (int i = 0; i < strings.length; i += 2) {
			values.put((Integer) strings[i], (String) strings[i + 1]);
		}
		// The replacement is written into ContextThemeWrapper's private mResources field, so the
		// activity's getResources returns it. Only getString(int) is overridden; ids not in the
		// map and all other lookups fall through to the real resources.
		ReflectionHelpers.setField(ContextThemeWrapper.class, activity, "mResources",
				new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						return values.containsKey(id) ? values.get(id) : super.getString(id);
					}
				});
	}

	/**
	 * Up to 500 rounds of 20 ms, running main-looper tasks each round, then asserts the condition
	 * so a timeout fails the test.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Robolectric removes the intent it returns, so each call sees the next intent fired since the
	 * last read, or null if there is none.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return started();
	}

	/**
	 * A slot container holds the ad view placed in it as its first child.
	 */
	private static View slot(Activity activity, int id) {
		return ((ViewGroup) activity.findViewById(id)).getChildAt(0);
	}

	@Test
	public void adSlotsShowTheChosenKinds() throws Exception {
		// Default: icon ads from the stand-in server on top, nend banner below, wall ads started.
		TitleActivity title = launch(null).get();
		final IconCell cell = title.findViewById(R.id.myCell4);
		assertSame(slot(title, R.id.title_ad_top_lay), cell.getParent());
		assertTrue(slot(title, R.id.title_ad_bottom_lay) instanceof NendAdView);
		// The icon's label and image arrive asynchronously, so the test waits for the label before
		// checking that a bitmap was set.
		waitFor(() -> ((TextView) cell.getChildAt(1)).getText().length() > 0);
		assertNotNull(((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap());
		assertEquals(title.getString(R.string.imobile_sid_wall), AdManager.instance.session);

		// With the top icon type and bottom banner type replaced, the top slot holds the icon view
		// and the bottom slot holds the banner view.
		title = launch(null, R.string.title_ad_top_icon_type, "nend", R.string.title_ad_bottom_banner_type, "admob").get();
		NendAdIconView icon = title.findViewById(R.id.nend_icon1);
		assertSame(slot(title, R.id.title_ad_top_lay), icon.getParent());
		assertTrue(icon.getText().length() > 0);
		AdView adView = title.findViewById(R.id.adView);
		assertSame(slot(title, R.id.title_ad_bottom_lay), adView.getParent());
		assertTrue(adView.getText().length() > 0);

		title = launch(null, R.string.title_ad_top_icon_type, "imobile", R.string.title_ad_bottom_banner_type, "imobile").get();
		assertEquals(title.getString(R.string.title_imobile_icon_txt),
				((TextView) ((ViewGroup) slot(title, R.id.title_ad_top_lay)).getChildAt(0)).getText().toString());
		assertEquals(title.getString(R.string.title_imobile_banner_txt),
				((TextView) ((ViewGroup) slot(title, R.id.title_ad_bottom_lay)).getChildAt(0)).getText().toString());

		title = launch(null, R.string.title_ad_top, "wv", R.string.title_ad_bottom, "icon").get();
		WebView banner = (WebView) slot(title, R.id.title_ad_top_lay);
		assertEquals(title.getString(R.string.url_wv_ad), shadowOf(banner).getLastLoadedUrl());
		// Returning true means the WebView does not follow the link itself; the link is instead
		// sent out as an intent with the same URL as its data.
		assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "http://ad.example/"));
		assertEquals("http://ad.example/", started().getDataString());
		assertSame(slot(title, R.id.title_ad_bottom_lay), title.findViewById(R.id.nend_icon1).getParent());

		// Both slots asking for the same kind: the top shows it, the bottom stays empty, and the title resumes.
		ActivityController<TitleActivity> same = launch(null, R.string.title_ad_bottom, "icon", R.string.title_ad_bottom_icon_type, "ast");
		assertSame(slot(same.get(), R.id.title_ad_top_lay), same.get().findViewById(R.id.myCell1).getParent());
		assertEquals(0, ((ViewGroup) same.get().findViewById(R.id.title_ad_bottom_lay)).getChildCount());
		// Pausing and resuming must still work with the bottom slot left empty.
		same.pause().resume();
	}

	@Test
	public void buttonsAndTabsOpenTheirTargets() {
		TitleActivity title = launch(null).get();
		// Each click helper returns the intent the click fired, read from the application's queue.
		assertEquals(PlayActivity.class.getName(), click(title, R.id.title_start_btn).getComponent().getClassName());
		assertEquals(MiniDalterelActivity.class.getName(), click(title, R.id.title_dalterel_btn).getComponent().getClassName());
		Intent share = click(title, R.id.share_tab);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("「心理テスト」https://play.google.com/store/apps/details?id=net.dalterel.satantest",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("market://details?id=net.dalterel.satantest", click(title, R.id.review_tab).getDataString());
		title.findViewById(R.id.recom_tab).performClick();
		// The recommendation tab opens a dialog instead of an activity, so there is no intent to
		// read.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(title.getString(R.string.url_dalterel_tests), click(title, R.id.others_tab).getDataString());

		// In design port_1 the dalterel button opens a web page instead of MiniDalterelActivity. A
		// mail tab also sends a bare mailto with a fixed subject.
		title = launch(null, R.string.design_type, "port_1").get();
		assertEquals(title.getString(R.string.url_dalterel), click(title, R.id.title_dalterel_btn).getDataString());
		Intent mail = click(title, R.id.mail_tab);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("「心理テスト」について", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backKeyShowsExitDialog() {
		TitleActivity title = launch(null).get();
		// The back key opens the exit dialog instead of finishing the activity.
		assertFalse(title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView page = dialog.findViewById(R.id.webview);
		assertEquals(title.getString(R.string.url_webview_cutin), shadowOf(page).getLastLoadedUrl());
		// The link is opened as a view intent with its percent-escapes decoded, so %E3%81%82
		// arrives as the single character expected below.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://dalterel.example/tests/%E3%81%82");
		assertEquals("http://dalterel.example/tests/あ", started().getDataString());

		// btn2 closes the dialog and keeps the title. Pressing back again and choosing btn1
		// finishes the activity.
		dialog.findViewById(R.id.web_d_btn2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(title.isFinishing());
		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.findViewById(R.id.web_d_btn1).performClick();
		assertTrue(title.isFinishing());
	}

	@Test
	public void richUrlExtraShowsItsPage() {
		String page = "http://localhost:18480/web/ad.html";
		// An extra under this key makes the title show the given page in a dialog at launch.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleActivity.class).putExtra("com.nifty.RichUrl", page);
		TitleActivity title = launch(intent).get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(page, shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
		dialog.findViewById(R.id.web_d_btn1).performClick();
		// Confirming removes the extra from the activity's intent and finishes the activity.
		assertNull(title.getIntent().getStringExtra("com.nifty.RichUrl"));
		assertTrue(title.isFinishing());

		// This value is not loaded as given; the cut-in page URL from resources is loaded in its
		// place.
		ActivityController<TitleActivity> cutin = launch(intent.putExtra("com.nifty.RichUrl", "http://cutin"));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title.getString(R.string.url_webview_cutin),
				shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
		// Cancelled, the page does not come back when the title resumes.
		dialog.findViewById(R.id.web_d_btn2).performClick();
		cutin.pause().resume();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void liquidHeightSizesTheRowsInEachDesign() {
		for (String design : new String[] { "port_1", "port_2", "port_3" }) {
			// Heights are applied once the window gains focus, so the test sends that event before
			// reading them.
			TitleActivity title = launch(null, R.string.design_type, design).windowFocusChanged(true).get();
			int row = title.findViewById(design.equals("port_1") ? R.id.tab_with_txt : R.id.title_tab_lay).getHeight();
			assertTrue(design, row > 0);
			for (int id : new int[] { R.id.title_tab_lay, R.id.share_tab, R.id.review_tab, R.id.recom_tab, R.id.others_tab }) {
				assertEquals(design, row, title.findViewById(id).getLayoutParams().height);
			}
			// Ad slots get ad_ratio/tab_ratio of a row in integer arithmetic, with the
			// multiplication first. For example, a row of 120 with ratios 3 and 2 gives 180.
			int ad = Integer.parseInt(title.getString(R.string.ad_ratio)) * row / Integer.parseInt(title.getString(R.string.tab_ratio));
			assertEquals(design, ad, title.findViewById(R.id.title_ad_top_lay).getLayoutParams().height);
			assertEquals(design, ad, title.findViewById(R.id.title_ad_bottom_lay).getLayoutParams().height);
			if (design.equals("port_1")) {
				assertEquals(row, title.findViewById(R.id.mail_tab).getLayoutParams().height);
			}
		}
		TitleActivity land = launch(null, R.string.design_type, "land_1").windowFocusChanged(true).get();
		// In land_1 the bottom block is a quarter of the display height, integer-divided. For
		// example, a height of 1281 gives 320.
		assertEquals(AppUtils.getDisplaySize(land).y / 4, land.findViewById(R.id.title_bottom_lay_land_1).getLayoutParams().height);
		assertEquals(land.getString(R.string.url_dalterel), click(land, R.id.title_dalterel_btn).getDataString());
	}

	@Test
	public void adSlotChoiceRules() {
		// Built but not set up: setAdProvider and the layout lookups need only the activity's
		// resources, and no ads load.
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).get();
		withStrings(title, R.string.title_ad_top_icon_type, "ast", R.string.title_ad_top_banner_type, "admob",
				R.string.title_ad_top_wv_type, "ast-nt", R.string.play_ad_top_icon_type, "imobile",
				R.string.play_ad_top_banner_type, "imobile", R.string.play_ad_top_wv_type, "own");
		TestConfig c = new TestConfig();
		// With the strings set above, "ast" maps to 1, "imobile" to 3, "admob" to 4, "ast-nt" to 5
		// and "own" to 6. A resource id that does not belong to the requested type's column gives
		// 0, and type 0 gives 0.
		int[][] cases = { // type, icon id, banner id, wv id, expected
				{ 1, R.string.title_ad_top_icon_type, 0, 0, 1 }, { 1, R.string.title_ad_bottom_icon_type, 0, 0, 2 },
				{ 1, R.string.play_ad_top_icon_type, 0, 0, 3 }, { 1, R.string.title_ad_top_wv_type, 0, 0, 0 },
				{ 2, 0, R.string.title_ad_bottom_banner_type, 0, 2 }, { 2, 0, R.string.play_ad_top_banner_type, 0, 3 },
				{ 2, 0, R.string.title_ad_top_banner_type, 0, 4 }, { 2, 0, R.string.title_ad_top_icon_type, 0, 0 },
				{ 3, 0, 0, R.string.title_ad_top_wv_type, 5 }, { 3, 0, 0, R.string.play_ad_top_wv_type, 6 },
				{ 3, 0, 0, R.string.title_ad_top_icon_type, 0 }, { 0, 0, 0, 0, 0 } };
		for (int[] k : cases) {
			// The last argument selects the slot being written: 0 writes titleTopAdNetwork, and 4
			// writes resultBottomAdNetwork, as checked next.
			c.setAdProvider(title, k[0], k[1], k[2], k[3], 0);
			assertEquals(k[4], c.titleTopAdNetwork);
		}
		c.setAdProvider(title, 1, R.string.title_ad_top_icon_type, 0, 0, 4);
		assertEquals(1, c.resultBottomAdNetwork);

		// Icon type with network 4 yields the banner layout ad_admob_banner. A pairing with no
		// layout of its own falls back to ad_wv_banner, and type 0 gives no layout.
		int[][] top = { // type, network, layout
				{ 1, 1, R.layout.ad_ast_icon }, { 1, 2, R.layout.ad_nend_icon }, { 1, 3, R.layout.ad_imobile_icon },
				{ 1, 4, R.layout.ad_admob_banner }, { 1, 0, R.layout.ad_wv_banner }, { 2, 2, R.layout.ad_nend_banner },
				{ 2, 3, R.layout.ad_imobile_banner }, { 2, 1, R.layout.ad_wv_banner }, { 3, 2, R.layout.ad_wv_banner },
				{ 0, 1, 0 } };
		for (int[] k : top) {
			c.titleTopAdType = k[0];
			c.titleTopAdNetwork = k[1];
			// For TitleActivity the top and bottom lookups follow the same table, each reading its
			// own slot's type and network.
			assertEquals(k[2], AdLayoutHelper.findTopAdLayout(title, c));
			c.titleBottomAdType = k[0];
			c.titleBottomAdNetwork = k[1];
			assertEquals(k[2], AdLayoutHelper.findBottomAdLayout(title, c));
		}
		c.resultBottomAdType = 2;
		c.resultBottomAdNetwork = 3;
		// For ResultActivity the bottom lookup reads the resultBottom fields, while the top lookup
		// gives 0.
		assertEquals(R.layout.ad_imobile_banner, AdLayoutHelper.findBottomAdLayout(Robolectric.buildActivity(ResultActivity.class).get(), c));
		assertEquals(0, AdLayoutHelper.findTopAdLayout(Robolectric.buildActivity(ResultActivity.class).get(), c));
	}
}
