/*
 * Robolectric tests that drive the real activities as a user would. startQuiz builds TitleActivity
 * with overridden strings and clicks start; answer advances the main looper and taps one button
 * per question; each test then builds ResultActivity from the intent PlayActivity started.
 * resultButtonsAdsAndBackKey reads the expected share text from AdLayoutHelper.config, the same
 * static the click listeners read. StubServers starts once for the class before any test runs.
 */
package net.dalterel.pstemp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import jp.maru.mrd.IconCell;

import net.dalterel.satantest.R;
import net.nend.android.NendAdIconView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServers;
import unnamed.AdLayoutHelper;
import unnamed.PlayWebViewClient;
import unnamed.TitleActivityTest;

/** The app's own quiz as a user plays it: title start button, play screen, result screen. */
@RunWith(RobolectricTestRunner.class)
public class QuizPlayTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/**
	 * Title, with the given (string id, value) pairs in place of res/values -> start button -> the
	 * started play screen (the title goes to the background).
	 */
	private static PlayActivity startQuiz(Object... strings) {
		// buildActivity only creates the activity, so withStrings can be applied before setup and
		// onCreate already sees the overridden strings.
		ActivityController<TitleActivity> titleController = Robolectric.buildActivity(TitleActivity.class);
		TitleActivityTest.withStrings(titleController.get(), strings);
		titleController.setup();
		TitleActivity title = titleController.get();
		title.findViewById(R.id.title_start_btn).performClick();
		// Pausing and stopping the title mirrors the system moving it to the background when play
		// starts; without this it would stay resumed.
		titleController.pause().stop();
		// getNextStartedActivity pops the oldest recorded intent, so the start button's intent
		// must be the first one the title started.
		Intent play = shadowOf(title).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		// Built from the captured intent, so any extras the title put in it reach PlayActivity as
		// they would in the app.
		return Robolectric.buildActivity(PlayActivity.class, play).setup().get();
	}

	/** Taps answer picks[i] of question i once its buttons are all shown; returns the result intent. */
	private static Intent answer(PlayActivity play, int... picks) {
		LinearLayout rows = play.findViewById(R.id.play_answer_lay);
		for (int pick : picks) {
			// Answer buttons appear over time; advancing the paused main looper by ten seconds of
			// clock time runs those delayed posts before the tap. picks[i] chooses the row, and
			// child 0 of that row is its button.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			((LinearLayout) rows.getChildAt(pick)).getChildAt(0).performClick();
		}
		// After the last tap the play screen must already be finishing, so the number of picks
		// must equal the number of questions.
		assertTrue(play.isFinishing());
		Intent result = shadowOf(play).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Answer index p scores 3 - p on every question, so answer 0 gives 3, answer 3 gives 0, and
	 * five answers give at most 15.
	 */
	@Test
	public void answeringEveryQuestionShowsTheBandAndPercentOfTheRates() {
		PlayActivity play = startQuiz();
		// The counter is set during setup, but the question text appears only after idle runs the
		// work posted to the main looper.
		assertEquals("Q.1/5", text(play, R.id.q_no_txt));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("友だちが大切にしているケーキを、目の前でひと口だけ食べられるとしたら？", text(play, R.id.q_txt));
		LinearLayout bottom = play.findViewById(R.id.play_ad_bottom_lay);
		// With default strings the bottom slot holds a WebView as its first child, using
		// PlayWebViewClient and loading the url_wv_ad string.
		WebView wv = (WebView) bottom.getChildAt(0);
		assertTrue(shadowOf(wv).getWebViewClient() instanceof PlayWebViewClient);
		assertEquals(play.getString(R.string.url_wv_ad), shadowOf(wv).getLastLoadedUrl());

		// rates 3 + 2 + 1 + 3 + 0 = 9 of 15 -> 60 % -> third band
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, answer(play, 0, 1, 2, 0, 3)).setup().get();
		assertEquals("60%", text(result, R.id.result_percent_txt));
		assertEquals("天使と悪魔が半分ずつ。気分しだいでどちらにもなれるタイプです。", text(result, R.id.result_txt));
	}

	@Test
	public void questionIsWrappedAtTheWidthOfItsViewInEveryDesign() {
		// Every design builds its own title and play screens; the design name is the assertion
		// message, so a failure names the design.
		for (String design : new String[] { "port_1", "port_2", "port_3", "land_1" }) {
			// no icon ads on the title: each launch would hold 4 of the icon-ad client's 50 slots
			PlayActivity play = startQuiz(R.string.design_type, design, R.string.title_ad_top, "wv");
			// textAreaWidth must equal the view's inner width: a 300 px wide view with 10 px
			// padding on each side needs 280.
			TextView question = play.findViewById(R.id.q_txt);
			assertEquals(design, question.getWidth() - question.getPaddingLeft() - question.getPaddingRight(),
					play.config.textAreaWidth);
		}
	}

	@Test
	public void playAndResultBottomSlotsStartTheChosenAds() throws Exception {
		// Overridden strings put icon ads in both bottom slots, each with a different icon type,
		// so one run checks two kinds of icon view.
		PlayActivity play = startQuiz(R.string.title_ad_top, "wv",
				R.string.play_ad_bottom, "icon", R.string.play_ad_bottom_icon_type, "ast",
				R.string.result_ad_bottom, "icon", R.string.result_ad_bottom_icon_type, "nend");
		// The cell's grandparent must be the play bottom slot, so the icon ad was added to that
		// slot and not somewhere else.
		IconCell cell = play.findViewById(R.id.myCell4);
		assertSame(play.findViewById(R.id.play_ad_bottom_lay), cell.getParent().getParent());
		// Child 1 of the cell is its title text; waiting until it's non-empty means an ad has
		// arrived, not just that the view exists.
		TitleActivityTest.waitFor(() -> ((TextView) cell.getChildAt(1)).getText().length() > 0);
		// All-first answers end the quiz so the result screen, with its own bottom slot, can be
		// checked.
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, answer(play, 0, 0, 0, 0, 0)).setup().get();
		NendAdIconView icon = result.findViewById(R.id.nend_icon4);
		assertSame(result.findViewById(R.id.result_ad_bottom_lay), icon.getParent().getParent());
		// This icon's text is checked at once, with no wait, unlike the IconCell checks around it.
		assertTrue(icon.getText().length() > 0);

		// A second launch puts a banner at the bottom of play and gives the result screen the
		// first run's play icon type, so that type is checked on both screens.
		play = startQuiz(R.string.title_ad_top, "wv",
				R.string.play_ad_bottom, "banner", R.string.play_ad_bottom_banner_type, "admob",
				R.string.result_ad_bottom, "icon", R.string.result_ad_bottom_icon_type, "ast");
		AdView adView = play.findViewById(R.id.adView);
		assertSame(play.findViewById(R.id.play_ad_bottom_lay), adView.getParent().getParent());
		assertTrue(adView.getText().length() > 0);
		result = Robolectric.buildActivity(ResultActivity.class, answer(play, 0, 0, 0, 0, 0)).setup().get();
		IconCell resultCell = result.findViewById(R.id.myCell1);
		assertSame(result.findViewById(R.id.result_ad_bottom_lay), resultCell.getParent().getParent());
		TitleActivityTest.waitFor(() -> ((TextView) resultCell.getChildAt(1)).getText().length() > 0);
	}

	/**
	 * Answer 3 scores 0 on every question: 0 of 15 is 0 %, which selects the lowest band's text.
	 */
	@Test
	public void allZeroRateAnswersShowZeroPercentAndTheLastBand() {
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
				answer(startQuiz(), 3, 3, 3, 3, 3)).setup().get();
		assertEquals("0%", text(result, R.id.result_percent_txt));
		assertEquals("サタン度ゼロの純粋な天使。悪だくみとは無縁の人です。", text(result, R.id.result_txt));
	}

	@Test
	public void backKeyInPlayLeavesTheQuiz() {
		PlayActivity play = startQuiz();
		// Only ACTION_DOWN is dispatched, so the play screen must finish on key-down without any
		// ACTION_UP.
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(play.isFinishing());
	}

	@Test
	public void resultButtonsAdsAndBackKey() {
		Intent resultIntent = answer(startQuiz(), 0, 0, 0, 0, 0);
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
		// This app's store page; the review tab and the back dialog's positive button must both
		// open it.
		String store = "market://details?id=net.dalterel.satantest";
		// ids[i] pairs with opened[i]: the first two buttons share text through ACTION_SEND, the
		// rest open their address through ACTION_VIEW, which the loop tells apart with i < 2.
		int[] ids = {R.id.share_tab, R.id.result_sns_btn, R.id.review_tab, R.id.others_tab,
				R.id.dalterel_intro_btn, R.id.chatii_intro_btn, R.id.result_rect_ad};
		String[] opened = {AdLayoutHelper.config.shareText, AdLayoutHelper.config.shareText, store,
				"http://dalterel.example/tests/", "http://dalterel.example/", "http://chatii.example/",
				"http://rectad.example/"};
		for (int i = 0; i < ids.length; i++) {
			result.findViewById(ids[i]).performClick();
			// Popped right after its click, so each intent is compared with the button that made
			// it.
			Intent sent = shadowOf(result).getNextStartedActivity();
			String target = i < 2 ? sent.getStringExtra(Intent.EXTRA_TEXT) : sent.getDataString();
			assertEquals(i < 2 ? Intent.ACTION_SEND : Intent.ACTION_VIEW, sent.getAction());
			assertEquals(opened[i], target);
		}
		// One touch-down at (1, 1), inside the view, with no ACTION_UP: the pressed state must set
		// alpha to exactly 0.5.
		View rect = result.findViewById(R.id.result_rect_ad);
		long t = SystemClock.uptimeMillis();
		rect.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0.5f, rect.getAlpha(), 0f);

		result.findViewById(R.id.recom_tab).performClick();
		// Only the tail of the message is compared, so the wording before the number may change
		// freely.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("3000"));

		LinearLayout bottom = result.findViewById(R.id.result_ad_bottom_lay);
		assertTrue(bottom.getChildAt(0) instanceof RelativeLayout); // result_ad_bottom = i-mobile banner

		// The back button asks in a dialog: positive opens the store and keeps the result screen,
		// negative finishes it.
		result.findViewById(R.id.result_back_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs any work the click posted before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(store, shadowOf(result).getNextStartedActivity().getDataString());
		assertFalse(result.isFinishing());
		// The same dialog object is clicked again, so the screen must show that instance again
		// rather than a new one.
		result.findViewById(R.id.result_back_btn).performClick();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.isFinishing());

		// A fresh ResultActivity from the same intent checks the hardware back key, since the
		// previous one is already finishing.
		ResultActivity again = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
