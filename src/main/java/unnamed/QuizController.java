/*
 * Builds the quiz from parsed data and puts each question on screen. The constructor parses JSON
 * through QuizDataParser, creates one QuestionItem per question with a random variant, shows the
 * question number, and registers itself with the button handler. showCurrentQuestion passes the
 * question text to the text controller as a message and builds one button row per answer.
 * getResultPercent turns each item's score into an overall percentage. currentIndex is never
 * advanced within this class.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Builds one QuestionItem per question and drives display through textController and buttonHandler.
 */
public final class QuizController {
	//ステータス
	private ArrayList<QuestionItem> questions;

	int currentIndex = 0; //現在の問題インデックス
	int questionCount; //問題数
	private TextView numberView;

	QuizDataParser data;
	QuestionTextController textController;
	TestConfig config;
	ButtonLayoutHandler buttonHandler;
	
	//ステータス
		//現在の問題
		final QuestionItem currentQuestion() {
			return this.questions.get(this.currentIndex);
		}
		
		private QuestionItem questionAt(final int index) {
			return this.questions.get(index);
		}

	private static int MSG_SHOW_TEXT = 1; //メッセージコード

	public QuizController(final String assetName, final Resources resources, final QuestionTextController textController,
			final ButtonLayoutHandler buttonHandler, final TextView numberView, final TestConfig config) {
		this.data = new QuizDataParser(assetName, resources);
		this.textController = textController;
		this.buttonHandler = buttonHandler;
		this.numberView = numberView;
		this.config = config;
		// questionCount comes from the questions array only. answerTexts and rateValues must hold
		// at least as many entries, or buildQuestions throws on get(i).
		this.questionCount = data.questionTexts.size();
		buildQuestions();
		attachToView();
	}

	public QuizController(final JSONObject json, final QuestionTextController textController,
			final ButtonLayoutHandler buttonHandler, final TextView numberView, final TestConfig config) {
		this.data = new QuizDataParser(json);
		this.textController = textController;
		this.buttonHandler = buttonHandler;
		this.numberView = numberView;
		this.config = config;
		this.questionCount = data.questionTexts.size();
		buildQuestions();
		attachToView();
	}

	private void buildQuestions() {
		this.questions = new ArrayList<QuestionItem>();
		for (int i = 0; i < this.questionCount; i++) {
			QuestionItem question = new QuestionItem(i,
					//DataParserから各要素の情報をQuestionItemのコンストラクタに引き渡す
					data.questionTexts.get(i),
					data.answerTexts.get(i),
					data.rateValues.get(i));
			this.questions.add(i, question);
		}
		showQuestionNumber();
	}

		private void attachToView() {
			this.buttonHandler.controller = this;
		}

	private void showQuestionNumber() {
		Log.d(getClass().getName(), "q_no_format:" + config.questionNumberFormat);
		// config.questionNumberFormat is a format string taking (current number, total); "%d/%d" shows "1/10".
		this.numberView.setText(String.format(config.questionNumberFormat, currentIndex + 1, questionCount));
	}

	/**
	 * Once currentIndex reaches questionCount, the number is still shown (for example 11/10 after
	 * ten questions), but text and buttons are skipped. The text controller's fields are set
	 * before the message is sent, so they are in place when the message is handled.
	 */
	public final void showCurrentQuestion() {
		showQuestionNumber();
		if (this.currentIndex < this.questionCount) {
			//ctrlが持つhanderに問題文をセットして処理待ちの状態へ
			this.textController.type = 0;
			this.textController.label = "";
			this.textController.note = "";
			this.textController.text = currentQuestion().question;
			Log.d("ctrl.showText", currentQuestion().question + "");
			this.textController.sendEmptyMessage(MSG_SHOW_TEXT); //handlerにメッセージを送る
			Log.d("ctrl.showText", currentIndex + "");
		}
		if (this.currentIndex < this.questionCount) {
			buttonHandler.makeRows(questions.get(currentIndex).answers.size()); //選択肢の数だけ行を生成
			buttonHandler.makeButtons(questions.get(currentIndex).answers); //問題の選択肢をボタンに表示
			Log.d("ctrl.showButton", currentIndex + "");
		}
	}

	/**
	 * The denominator takes question 0's answer count for every question and counts the top answer
	 * as answers - 1 above the minimum rate. With 10 questions, 4 answers and a minimum rate of 1,
	 * offset is 10 and the denominator is 40, so a score sum of 25 gives 2500 / 40 = 62. The
	 * division is on ints, so it truncates before Math.round sees the value. The minimum comes
	 * from question 0's chosen variant only and stays 0 for CharaTestResultActivity.
	 */
	final int getResultPercent() {
		int min_rate = 0;
		if(!ResultActivityRef.resultActivityClass.getSimpleName().equals("CharaTestResultActivity")) {
			min_rate = Collections.min(questionAt(0).rates); //最低反映値が0以外の場合は分母の水増し対策
		}
		int offset = questionCount * min_rate; //分子が0スタートであることが前提
		Log.d(getClass().getName(),"min_rate" + min_rate);
		Log.d(getClass().getName(),"offset" + offset);

		int denominator = (questionAt(0).answers.size() - 1) * questionCount + offset; //最高値は「答えの数-1」*問題数+offset
		int sum = 0; //初期値は0
		// This list is filled with each question's score in question order, then stored on config
		// as answerIds.
		ArrayList<Integer> answerIds = new ArrayList<Integer>();

		for (int i = 0; i < questionCount; i++) {
			//問題毎に答えたanswerのrate値を加算
			sum += questionAt(i).score;
			//それぞれの問題ごとに選択したアンサーIDを別の配列に追加する
			answerIds.add(i, questionAt(i).score);
		}

		//選択したアンサーIDをconfigにセット
		config.answerIds = answerIds;

		Log.d("ctrl#getResultPercent", "max=" + denominator);
		Log.d("ctrl#getResultPercent", "sum=" + sum);
		int percent = 0;
		if(sum != 0){
			percent = Math.round((sum * 100) / denominator); //totalPercent
		}
		Log.d("ctrl#getResultPercent", "percent=" + percent);
		return percent;
	}
}
