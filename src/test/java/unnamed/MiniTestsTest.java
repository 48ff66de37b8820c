/*
 * Robolectric tests of the mini-test feature reached from the title's second button: the card list
 * and its ads, the detail dialog, play in mini mode and the result screen. The tall screen
 * qualifier lets the ListView lay out both cards as children. Helpers chain: listIntent captures
 * the title's intent, openList or listController builds the list, loaded waits for every image,
 * and playToResult drives dialog, play and result. Asynchronous work is awaited with waitFor,
 * which runs the main looper between short sleeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.dalterel.pstemp.activities.MiniDalterelActivity;
import net.dalterel.pstemp.activities.MiniDalterelResultActivity;
import net.dalterel.pstemp.activities.PlayActivity;
import net.dalterel.pstemp.activities.TitleActivity;
import net.dalterel.satantest.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** Mini tests against the content stand-in (stubs/server/data/mt): list, dialog, play, result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MiniTestsTest {

	/**
	 * Expected for a list that fails to load or can't be used; compared against toasts and the
	 * sort label.
	 */
	private static final String NO_DATA = "データを取得できませんでした。";

	/**
	 * A fresh folder per test, deleted afterwards, holding the list file that stub.data points the
	 * server at.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/**
	 * Polls up to 300 times 20 ms, about 6 s, running posted main-looper work each pass; the final
	 * assert fails the test if the condition never held.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Drains started intents until one targets cls, discarding the ones before it; returns null
	 * once the queue is empty without a match.
	 */
	private static Intent nextStarted(Class<?> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Intents with no component, such as implicit ACTION_VIEW ones, are skipped as well.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		return null;
	}

	/**
	 * Pops only the next intent and requires ACTION_VIEW, so it must be called right after the
	 * click that opens a link.
	 */
	private static Intent nextView() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	/** The title (port_3) opens the list with its second button. */
	private static Intent listIntent() {
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		title.findViewById(R.id.title_dalterel_btn).performClick();
		Intent intent = nextStarted(MiniDalterelActivity.class);
		// The list's settings travel in the config extra, which must be present.
		assertNotNull(intent.getSerializableExtra("config"));
		return intent;
	}

	private static MiniDalterelActivity openList(Intent intent) {
		return Robolectric.buildActivity(MiniDalterelActivity.class, intent).setup().get();
	}

	private static MiniDalterelActivity openList() {
		return openList(listIntent());
	}

	/**
	 * The controller is kept so a test can pause, stop, restart and resume the list around play.
	 */
	private static ActivityController<MiniDalterelActivity> listController() {
		return Robolectric.buildActivity(MiniDalterelActivity.class, listIntent()).setup();
	}

	private static MiniDalterelActivity openLoadedList() throws InterruptedException {
		return loaded(openList());
	}

	private static MiniDalterelActivity loaded(final MiniDalterelActivity list) throws InterruptedException {
		// Loaded means two items with both thumbnails and two ad bitmaps on the first item, the
		// first one non-null; adBitmaps is null-checked before size so the poll doesn't throw
		// while it's unset.
		waitFor(() -> MiniDalterelActivity.getItems(list).size() == 2
				&& MiniDalterelActivity.getItems(list).get(0).thumbnail != null
				&& MiniDalterelActivity.getItems(list).get(1).thumbnail != null
				&& MiniDalterelActivity.getItems(list).get(0).adBitmaps != null
				&& MiniDalterelActivity.getItems(list).get(0).adBitmaps.size() == 2
				&& MiniDalterelActivity.getItems(list).get(0).adBitmaps.get(0) != null);
		return list;
	}

	/**
	 * Returns null for no drawable or a non-bitmap one, so callers can wait for a real image.
	 */
	private static Object shownBitmap(View image) {
		Object drawable = ((ImageView) image).getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	@Test
	public void listShowsCardsIconsRatingAdStripAndLinks() throws Exception {
		MiniDalterelActivity list = openLoadedList();
		ListView cards = (ListView) list.findViewById(R.id.card_list_view);
		// idle lets the ListView lay out its rows after the loaded data reaches it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, cards.getChildCount());
		assertEquals("新着順", ((TextView) list.findViewById(R.id.list_sort)).getText().toString());

		View first = cards.getChildAt(0);
		assertEquals("朝型夜型診断", ((TextView) first.findViewById(R.id.test_title)).getText().toString());
		assertEquals("by ねこ", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("120回", ((TextView) first.findViewById(R.id.play_count)).getText().toString());
		assertEquals("7人", ((TextView) first.findViewById(R.id.bm_count)).getText().toString());
		assertEquals(3.5f, ((RatingBar) first.findViewById(R.id.star_rating)).getRating(), 0.01f);
		for (int i = 0; i < 2; i++) {
			// Each card's icon shows the very Bitmap stored on its TestEntry, not a copy.
			assertSame(MiniDalterelActivity.getItems(list).get(i).thumbnail,
					shownBitmap(cards.getChildAt(i).findViewById(R.id.test_ic)));
		}

		// ad strip on the first card only, its images loaded; a tap opens the store page
		ViewGroup strip = (ViewGroup) first.findViewById(R.id.scroll_ad_area);
		// Two ads in the strip, matching the two ad bitmaps loaded earlier.
		assertEquals(2, strip.getChildCount());
		// The second card has no strip at all: findViewById returns null, not a hidden view.
		assertNull(cards.getChildAt(1).findViewById(R.id.scroll_ad_area));
		// Strip images load separately from the item's bitmaps, so the second image is awaited
		// before its button is tapped.
		waitFor(() -> shownBitmap(strip.getChildAt(1).findViewById(R.id.scroll_ad_img)) != null);
		strip.getChildAt(1).findViewById(R.id.scroll_ad_btn).performClick();
		// The button opens the store page of the second ad's package.
		assertEquals("market://details?id=net.example.adapp2", nextView().getDataString());

		// site and app buttons under the last card only
		assertNull(first.findViewById(R.id.mt_more_btn_site));
		View last = cards.getChildAt(1);
		last.findViewById(R.id.mt_more_btn_site).performClick();
		assertEquals("http://quizapp.example", nextView().getDataString());
		last.findViewById(R.id.mt_more_btn_app).performClick();
		assertEquals("market://details?id=net.dalterel.dalterel", nextView().getDataString());
	}

	@Test
	public void backButtonClosesList() {
		MiniDalterelActivity list = openList();
		list.findViewById(R.id.mt_home_back_btn).performClick();
		// isFinishing is true right after the click, so the back button closes the list without
		// any dialog.
		assertTrue(list.isFinishing());
	}

	@Test
	public void offlineListShowsNoConnectionMessage() {
		// The intent is taken before going offline, so the title is built while still connected.
		Intent intent = listIntent();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is reported as disconnected; it must be set before openList, as the
		// list checks it while being set up.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		MiniDalterelActivity list = openList(intent);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("インターネット接続がありません。", ((TextView) list.findViewById(R.id.list_sort)).getText().toString());
		assertEquals("インターネット接続がありません。", ShadowToast.getTextOfLatestToast());
		// No adapter is set while offline, so no rows are shown.
		assertNull(((ListView) list.findViewById(R.id.card_list_view)).getAdapter());
	}

	@Test
	public void badListShowsErrorMessageAndEmptyOrUnratedListsLoad() throws Exception {
		// The file goes to data/mt/list.json and stub.data points at data, so the server returns
		// this file's content; the old value is put back in finally.
		File data = temp.newFolder("data");
		File listFile = new File(data, "mt/list.json");
		listFile.getParentFile().mkdirs();
		String old = System.getProperty("stub.data");
		System.setProperty("stub.data", data.getPath());
		try {
			// not JSON at all: the loader gives null
			Files.write(listFile.toPath(), "<html>busy</html>".getBytes("UTF-8"));
			MiniDalterelActivity list = openList();
			// Loading is asynchronous, so the toast is awaited; the adapter must still be unset
			// after it.
			waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
			assertNull(((ListView) list.findViewById(R.id.card_list_view)).getAdapter());

			// JSON without the colour codes: the sort label shows the message too
			Files.write(listFile.toPath(), "{\"meta\":{\"sort\":\"new\"},\"contents\":[]}".getBytes("UTF-8"));
			MiniDalterelActivity list2 = openList();
			TextView sort = (TextView) list2.findViewById(R.id.list_sort);
			// The latest toast may still hold the previous list's message, so this list's sort
			// label is checked instead.
			waitFor(() -> NO_DATA.equals(sort.getText().toString()));

			// no tests yet, then one new test that nobody has rated: both lists load
			String meta = "{\"meta\":{\"sort\":\"新着順\",\"color_codes\":{},\"ad_ids\":[],\"ad_file_names\":[]},\"contents\":[";
			// Zero contents: an adapter is set even with no rows, and the sort label shows
			// meta.sort.
			Files.write(listFile.toPath(), (meta + "]}").getBytes("UTF-8"));
			MiniDalterelActivity empty = openList();
			waitFor(() -> ((ListView) empty.findViewById(R.id.card_list_view)).getAdapter() != null);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("新着順", ((TextView) empty.findViewById(R.id.list_sort)).getText().toString());
			// One test with rate_count and rate_sum both 0; its rating bar must read 0 for a test
			// nobody rated.
			Files.write(listFile.toPath(), (meta + "{\"test_id\":\"3\",\"title\":\"新作\",\"name\":\"とり\",\"q_num\":\"2\","
					+ "\"design_type\":\"type_0\",\"description\":\"\",\"play_count\":\"0\",\"rate_count\":\"0\","
					+ "\"rate_sum\":\"0\",\"bm_count\":\"0\",\"created_time\":\"2015-04-03 09:00:00\"}]}").getBytes("UTF-8"));
			ListView cards = (ListView) openList().findViewById(R.id.card_list_view);
			waitFor(() -> cards.getChildCount() == 1);
			assertEquals(0f, ((RatingBar) cards.getChildAt(0).findViewById(R.id.star_rating)).getRating(), 0f);
		} finally {
			// Cleared rather than set, since System.setProperty rejects a null value.
			if (old == null) {
				System.clearProperty("stub.data");
			} else {
				System.setProperty("stub.data", old);
			}
		}
	}

	/** Taps card position, waits for its detail in the dialog. */
	private static CustomDialog openDialog(MiniDalterelActivity list, int position) throws InterruptedException {
		// idle lays out the rows so getChildAt(position) exists; performItemClick needs the row
		// view, position and id.
		ListView cards = (ListView) list.findViewById(R.id.card_list_view);
		shadowOf(Looper.getMainLooper()).idle();
		cards.performItemClick(cards.getChildAt(position), position, cards.getItemIdAtPosition(position));
		CustomDialog dialog = MiniDalterelActivity.getDialog(list);
		// The start button's label changes to the start text once the detail has loaded, so it
		// marks the dialog as ready.
		waitFor(() -> "診断スタート".equals(dialog.startButton.getText().toString()));
		return dialog;
	}

	@Test
	public void cardTapOpensDialogWithDescriptionAndCancelCloses() throws Exception {
		MiniDalterelActivity list = openLoadedList();
		CustomDialog dialog = openDialog(list, 1);
		assertTrue(dialog.isShowing());
		assertEquals("インドア度診断", dialog.titleText.getText().toString());
		assertEquals("いぬ", dialog.nameText.getText().toString());
		assertSame(MiniDalterelActivity.getItems(list).get(1).thumbnail, shownBitmap(dialog.iconImage));
		assertEquals("2つの質問で、休日のインドア度を診断します。", dialog.descriptionText.getText().toString());

		// Cancel closes the dialog and starts nothing: no PlayActivity intent is left in the
		// queue.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted(PlayActivity.class));
	}

	/** List, card position, start (the list goes to the background), first answer to every question, result screen. */
	private static MiniDalterelResultActivity playToResult(ActivityController<MiniDalterelActivity> lists,
			int position, String color) throws Exception {
		// loaded waits on the controller's activity before the card tap, so thumbnails and ads are
		// in place.
		CustomDialog dialog = openDialog(loaded(lists.get()), position);
		dialog.startButton.performClick();
		assertFalse(dialog.isShowing());
		// The list is paused and stopped as if play covered it, so a test can restart it later.
		lists.pause().stop();
		Intent play = nextStarted(PlayActivity.class);
		// The mt extra must be true; getBooleanExtra gives false if the extra is missing.
		assertTrue(play.getBooleanExtra("mt", false));

		PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
		ViewGroup answers = (ViewGroup) player.findViewById(R.id.play_answer_lay);
		// At most 10 questions are answered; the loop stops once play finishes, so the question
		// count needn't be known.
		for (int i = 0; i < 10 && !player.isFinishing(); i++) {
			// Five seconds of looper time lets the next question's answer buttons appear.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			// Child 0 of row 0 is the first answer's button.
			Button button = (Button) ((ViewGroup) answers.getChildAt(0)).getChildAt(0);
			// the test's own colour on the answer buttons
			assertEquals(Color.parseColor(color), button.getCurrentTextColor());
			button.performClick();
		}
		// nextStarted skips any other intents play started before the result screen.
		Intent result = nextStarted(MiniDalterelResultActivity.class);
		return Robolectric.buildActivity(MiniDalterelResultActivity.class, result).setup().get();
	}

	@Test
	public void startPlaysInMiniModeAndShowsColouredResultWithImages() throws Exception {
		ActivityController<MiniDalterelActivity> lists = listController();
		MiniDalterelResultActivity result = playToResult(lists, 0, "#3f51b5");
		ImageView background = MiniDalterelResultActivity.getBackgroundImage(result);
		ImageView chara = MiniDalterelResultActivity.getCharaImage(result);
		// Background and character images are loaded from the server, so both are awaited before
		// the texts are checked.
		waitFor(() -> shownBitmap(background) != null && shownBitmap(chara) != null);

		TextView head = (TextView) result.findViewById(R.id.mt_result_head);
		assertEquals("あなたの朝型度は", head.getText().toString());
		assertEquals(Color.parseColor("#1a237e"), head.getCurrentTextColor());
		assertEquals("早起きは三文の徳!", ((TextView) result.findViewById(R.id.mt_result_foot)).getText().toString());
		// Choosing the first answer everywhere gives 100 here, and in the second test as well.
		assertEquals("100", ((TextView) result.findViewById(R.id.mt_result_value_text)).getText().toString());
		assertEquals("%", ((TextView) result.findViewById(R.id.mt_result_value_unit_text)).getText().toString());
		assertEquals(Color.parseColor("#3f51b5"),
				((ColorDrawable) result.findViewById(R.id.tab_colored_lay1).getBackground()).getColor());
		// Visible because the image loaded; in the test without images the same view is GONE.
		assertEquals(View.VISIBLE, background.getVisibility());

		// もどる, 閉じる on the result; back on the list its もどる closes the list
		result.findViewById(R.id.result_back_btn).performClick();
		// The back dialog is reached through the static AdLayoutHelper.adDialog rather than the
		// latest AlertDialog; its negative button closes the result.
		AdLayoutHelper.adDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.isFinishing());
		// restart and resume bring the list back to the foreground, as after the result closes.
		lists.restart().resume();
		lists.get().findViewById(R.id.mt_home_back_btn).performClick();
		assertTrue(lists.get().isFinishing());
	}

	@Test
	public void resultWithoutImagesShowsColourBackgroundAndMessage() throws Exception {
		// the second test has no type_1_bg / type_1_chara2 on the server
		MiniDalterelResultActivity result = playToResult(listController(), 1, "#e91e63");
		// Both conditions are awaited in one poll, as either may come last.
		waitFor(() -> "画像データを取得できませんでした。".equals(ShadowToast.getTextOfLatestToast())
				&& MiniDalterelResultActivity.getContentLayout(result).getBackground() != null);

		// The content layout's background is the flat colour this test also uses for its answer
		// text.
		assertEquals(Color.parseColor("#e91e63"),
				((ColorDrawable) MiniDalterelResultActivity.getContentLayout(result).getBackground()).getColor());
		// The background image is GONE, not merely empty.
		assertEquals(View.GONE, MiniDalterelResultActivity.getBackgroundImage(result).getVisibility());
		assertEquals("あなたのインドア度は", ((TextView) result.findViewById(R.id.mt_result_head)).getText().toString());
		assertEquals("100", ((TextView) result.findViewById(R.id.mt_result_value_text)).getText().toString());
	}
}
