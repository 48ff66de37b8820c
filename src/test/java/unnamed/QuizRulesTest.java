/*
 * Tests the quiz core under Robolectric: scoring and result bands, the parser's handling of broken
 * data, the timed reveal of answer buttons, and line wrapping. quiz builds JSON in the parser's
 * key scheme. play wires a QuizController to a text view, a button handler and a TestConfig, then
 * shows the first question. finish answers a one-question quiz and reads the TestConfig passed to
 * the next activity. Timed behaviour is driven by advancing the paused main looper instead of
 * waiting in real time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules the quiz rests on: scoring and bands, parsing, answer-button reveal, line breaking. */
@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A quiz in QuizDataParser's format: question i has the answers of rates[i], bands "b1".."b5". */
	private static JSONObject quiz(int[]... rates) throws Exception {
		JSONArray questions = new JSONArray();
		JSONObject answers = new JSONObject();
		JSONObject rateMap = new JSONObject();
		// Keys are one-based. For example, question 2 with rates {3, 1} gives text key q2_1 and
		// keys q2_a1_1 and q2_a1_2 in both its answer and rate objects, and each object is wrapped
		// in a one-element array.
		for (int i = 1; i <= rates.length; i++) {
			questions.put(new JSONObject().put("q" + i + "_1", "question " + i));
			JSONObject a = new JSONObject();
			JSONObject r = new JSONObject();
			for (int k = 1; k <= rates[i - 1].length; k++) {
				a.put("q" + i + "_a1_" + k, "answer " + k);
				r.put("q" + i + "_a1_" + k, rates[i - 1][k - 1]);
			}
			answers.put("q" + i, new JSONArray().put(a));
			rateMap.put("q" + i, new JSONArray().put(r));
		}
		JSONObject details = new JSONObject();
		// There are always five bands, d_1 to d_5 mapped to b1 to b5, whatever the number of
		// questions.
		for (int k = 1; k <= 5; k++) {
			details.put("d_" + k, "b" + k);
		}
		return new JSONObject().put("questions", questions).put("answers", new JSONArray().put(answers))
				.put("rates", new JSONArray().put(rateMap)).put("details", new JSONArray().put(details));
	}

	private QuizController play(JSONObject json) {
		TestConfig config = new TestConfig();
		config.layoutType = 3;
		config.questionNumberFormat = "Q.%d/%d";
		TextView view = new TextView(activity);
		ButtonLayoutHandler buttons = new ButtonLayoutHandler(activity, new LinearLayout(activity), config, false);
		QuizController ctrl = new QuizController(json, new QuestionTextController(view, 100), buttons, view, config);
		ctrl.showCurrentQuestion();
		return ctrl;
	}

	/** One-question quiz with these rates, answered with answer pick: the config sent to the result. */
	private TestConfig finish(int[] rates, int pick) throws Exception {
		QuizController ctrl = play(quiz(rates));
		// Ten seconds covers the one-per-second reveal of up to five answers, so the click below
		// is not ignored as too early.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		ctrl.buttonHandler.buttons.get(pick).performClick();
		return (TestConfig) shadowOf(activity).getNextStartedActivity().getSerializableExtra("config");
	}

	@Test
	public void percentAndBandFromTheChosenRates() throws Exception {
		int[] fromZero = {0, 1, 2, 3, 4};
		String[] bands = {"b5", "b4", "b3", "b2", "b1"};
		for (int pick = 0; pick < 5; pick++) {
			TestConfig sent = finish(fromZero, pick);
			// With rates 0 to 4 the maximum per question is 4, so pick 1 scores 1 of 4 = 25
			// percent. Higher percentages map to lower-numbered bands: 100 gives b1 and 0 gives
			// b5.
			assertEquals(pick * 25, sent.resultPercent);
			assertEquals(bands[pick], sent.resultText);
		}
		// a minimum rate of 1 adds one per question to the denominator: 2 of 3, cut to 66 -> third band
		TestConfig offset = finish(new int[] {1, 2, 3}, 1);
		assertEquals(66, offset.resultPercent);
		assertEquals("b3", offset.resultText);
		// The config also carries the full band list in parser order, not only the chosen band.
		assertEquals(Arrays.asList("b1", "b2", "b3", "b4", "b5"), offset.resultTexts);
	}

	@Test
	public void parserKeepsWhatCameBeforeTheDataBreaksOff() throws Exception {
		JSONObject json = quiz(new int[] {1, 0}, new int[] {1, 0}, new int[] {1, 0});
		// Each section is broken at a different point: question 3 under an unexpected key, a
		// non-numeric rate in q2, no q3 answers and no d_3 band. Each list stops just before its
		// first bad entry, so only q1's rates survive.
		json.getJSONArray("questions").put(2, new JSONObject().put("q3_9", "cut"));
		json.getJSONArray("rates").getJSONObject(0).getJSONArray("q2").getJSONObject(0).put("q2_a1_2", "x");
		json.getJSONArray("answers").getJSONObject(0).remove("q3");
		json.getJSONArray("details").getJSONObject(0).remove("d_3");
		QuizDataParser data = new QuizDataParser(json);
		assertEquals(2, data.questionTexts.size());
		assertEquals(2, data.answerTexts.size());
		assertEquals(1, data.rateValues.size());
		assertEquals(Arrays.asList("b1", "b2"), data.details);
	}

	@Test
	public void buttonsAppearOneASecondAndTakeOneAnswerPerQuestion() throws Exception {
		QuizController ctrl = play(quiz(new int[] {2, 1, 0}, new int[] {2, 1, 0}));
		ButtonLayoutHandler h = ctrl.buttonHandler;
		// The rows exist up front but hold no button until the first reveal tick, a little after
		// one second.
		assertEquals(3, h.rows.size());
		assertEquals(0, h.rows.get(0).getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(1, h.rows.get(0).getChildCount());
		assertEquals(0, h.rows.get(1).getChildCount());
		Button first = h.buttons.get(0);
		// Buttons stay disabled while the reveal runs, so this click changes nothing and the index
		// stays 0.
		assertFalse(first.isEnabled());
		first.performClick(); // not all shown yet: ignored
		assertEquals(0, ctrl.currentIndex);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(h.allRevealed);
		assertTrue(first.isEnabled());
		// The first accepted answer moves currentIndex to 1. Later taps on the same question are
		// dropped, and no result activity starts while a question remains.
		h.buttons.get(1).performClick();
		h.buttons.get(2).performClick(); // second tap on the same question: ignored
		assertEquals(1, ctrl.currentIndex);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// the next question's buttons come without delay
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(h.allRevealed);
		assertEquals(1, h.rows.get(2).getChildCount());
	}

	@Test
	public void lineBreakerKeepsClosingMarksOffLineStartsAndOpeningOnesOffLineEnds() {
		// Robolectric's paint measures one pixel per character
		TextView view = new TextView(activity);
		// Width 3 fits three characters. "っ" and "。" may not open a line, so the character before
		// them is carried down with them. "「" may not end a line, so it moves down. An explicit
		// newline restarts the count.
		String[][] cases = {
				{"abcdefg", "abc\ndef\ng"},
				{"abcっd", "ab\ncっd"},
				{"abc。d", "ab\nc。d"},
				{"ab「cd", "ab\n「cd"},
				{"ab\ncdef", "ab\ncde\nf"},
		};
		for (String[] c : cases) {
			assertEquals(c[1], LineBreaker.wrapTextToWidth(c[0], view, 3).toString());
		}
		// too narrow for two characters (as before layout): every character comes out once
		assertEquals("っa", LineBreaker.wrapTextToWidth("っa", view, 0).toString().replace("\n", ""));
		// When the width leaves no room to carry a character down, the rule gives way and the mark
		// stands on its own line.
		assertEquals("a\nっ\nb", LineBreaker.wrapTextToWidth("aっb", view, 1).toString());
		assertEquals("「\na", LineBreaker.wrapTextToWidth("「a", view, 1).toString());
		// The flag is static, so the finally block restores it for other tests. With the flag on,
		// the four-character "abc。" stays on one line despite width 3 and breaks after the period.
		LineBreaker.setBreakAfterPeriod(true);
		try {
			assertEquals("abc。\nd", LineBreaker.wrapTextToWidth("abc。\nd", view, 3).toString());
		} finally {
			LineBreaker.setBreakAfterPeriod(false);
		}
	}
}
