/*
 * Holds one question slot. At construction it picks one random variant, from 0 to size - 1, and
 * takes that variant's text, answers and rates from the same index of the three parallel lists.
 * Those lists must therefore be ordered alike, and an empty questions list makes the first get
 * throw.
 */
package unnamed;

import java.util.ArrayList;

public final class QuestionItem {
	int score;
	int answerIndex;
	private int number;
	String question;
	ArrayList<String> answers;
	ArrayList<Integer> rates;
	private int pickedIndex;
	String answerText;
	private int listSize;

	public QuestionItem(final int number, final ArrayList<String> questions,
			final ArrayList<ArrayList<String>> answerTexts, final ArrayList<ArrayList<Integer>> rateValues) {
		this.number = number;
		this.listSize = questions.size();
		this.pickedIndex = (int)(Math.random() * this.listSize);
		this.question = questions.get(pickedIndex);
		this.answers = answerTexts.get(pickedIndex);
		this.rates = rateValues.get(pickedIndex);
	}
}
