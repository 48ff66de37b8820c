package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Inserts newlines so each line fits the width. Characters in LINE_START_KINSOKU and
 * PERIOD_KINSOKU are kept off line starts, and opening brackets are kept off line ends.
 */
public final class LineBreaker {
	private static boolean breakAfterPeriod = false;
	
//	禁則文字
	private static final char[] LINE_START_KINSOKU = {
		  ')', '）', ']', '｝', '〉', '》' ,'」' ,'』', '】',
		  '〟', '\u2019', '\u201d',
		  '≫',
		  //カタカナ
		  'ー','ァ','ィ','ゥ','ェ','ォ','ッ','ャ','ュ','ョ','ヮ','ヵ','ヶ',
		  //ひらがな
		  'ぁ','ぃ','ぅ','ぇ','ぉ','っ','ゃ','ゅ','ょ',
		  '\u2212', '-', '\u301c', '?', '？', '!', '！', '\u30fb', '\u30fb', '‥', '…', ':', ';', '：', '；'
	};
	private static final char[] PERIOD_KINSOKU = {
		'。', '.', '、', ','
	};
	
//	行末禁則文字
	private static final char[] LINE_END_KINSOKU = {
		  '(', '（', '[', '｛', '〈', '《' ,'「' ,'『', '【',
		 //カギカッコ始
		 '〝', '‘','“',
		 '≪'
	};

	// binarySearchで探すためにソートしておく
	static {
		// binarySearch needs sorted arrays; without sorting, lookups can miss matches.
		Arrays.sort(LINE_START_KINSOKU);
		Arrays.sort(PERIOD_KINSOKU);
		Arrays.sort(LINE_END_KINSOKU);
	}

	/**
	 * When true, an overflowing period or comma stays at the end of the current line.
	 */
	public static void setBreakAfterPeriod(final boolean newValue) { 
		breakAfterPeriod = newValue;
	}

	public static CharSequence wrapText(final String text_, final TextView textView) {
		return wrapTextToWidth(text_, textView, 
			textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
	}

	public static CharSequence wrapTextToWidth(final String text, final TextView textView, final int width) {
		TextPaint tp = textView.getPaint();
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		int start = 0;
		// The line is re-measured from start through cursor on every step, so the cost grows with
		// line length squared.
		for (int cursor = 0; cursor < text.length(); cursor++) {
			String sub = text.substring(start, cursor + 1);
			char c = text.charAt(cursor);

			if (c == '\n') {
				ssb.append(text.substring(start, cursor));
				ssb.append("\n");
				start = cursor + 1;
			} else if (Layout.getDesiredWidth(sub, tp) > width) {
				boolean movedBack = false;
				// If the overflowing character may not start a line, the break moves back one so
				// the previous character goes down with it, unless that would leave the line empty.
				if (start + 1 < cursor && Arrays.binarySearch(LINE_START_KINSOKU, c) >= 0) {
					cursor--;
					movedBack = true;
				}
				if (!breakAfterPeriod && !movedBack && start + 1 < cursor
						&& Arrays.binarySearch(PERIOD_KINSOKU, c) >= 0) {
					cursor--;
					movedBack = true;
				}
				if (!movedBack && start + 1 < cursor) {
					//前の文字がもし行末禁則文字だったらその手前で切る
					char cBefore = text.charAt(cursor - 1);
					if (Arrays.binarySearch(LINE_END_KINSOKU, cBefore) >= 0) {
						cursor--;
						movedBack = true;
					}
				}
				//改行時に最後の『。』はどうするか
				boolean keepPeriod = breakAfterPeriod && !movedBack
						&& Arrays.binarySearch(PERIOD_KINSOKU, c) >= 0;
				// keepPeriod keeps an overflowing period on the line. With room for only "ab", "ab。c"
				// becomes "ab。\nc".
				ssb.append(text.substring(start, cursor + (keepPeriod ? 1 : 0)));
				ssb.append("\n");
				start = cursor + (keepPeriod ? 1 : 0);
				// A newline right after the break is skipped so no empty line appears.
				if (start < text.length() && text.charAt(start) == '\n') {
					cursor++;
					start++;
				}
			}
		}

		if (text.substring(start).length() > 0) {
			ssb.append(text.substring(start));
		}
		return ssb;
	}
}
