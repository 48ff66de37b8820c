/*
 * Handles a tap on an answer button. It acts only after ButtonRevealTask has set allRevealed, and
 * it clears the flag so further taps wait for the next reveal. The tapped button's tag selects the
 * answer whose score and text are recorded on the current question. The controller then either
 * moves to the next question or, on the last one, fills the config with the percentage and band
 * text and replaces this screen with the result activity.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import net.dalterel.pstemp.activities.MiniDalterelResultActivity;

final class ButtonClickListener implements View.OnClickListener {
	final ButtonLayoutHandler owner;

	ButtonClickListener(ButtonLayoutHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.allRevealed) {
			owner.allRevealed = false;
			v.setEnabled(false);
			v.setClickable(false);

			QuizController ctrl = this.owner.controller;
			// No answer is recorded once currentIndex has reached questionCount.
			// 残りの問題がある場合のみ回答を処理する.
			if (ctrl.currentIndex < ctrl.questionCount) {
				// From here on, makeButtons on this handler builds zero-length animations and
				// posts its reveal steps with no delay.
				ctrl.buttonHandler.animDuration = 0;
				//保存
				QuestionItem question = ctrl.currentQuestion();
				// The tag is the button's position set by makeButtons, so the third button gives
				// 2, which indexes rates and answers alike.
				int tag = Integer.valueOf(v.getTag().toString());

				question.answerIndex = tag;
				question.score = question.rates.get(tag);
				question.answerText = question.answers.get(tag);
				// 最後の問題ならtrueとなる.
				if (ctrl.currentIndex == (ctrl.questionCount - 1)) {
					Log.d("ctrl.next", "最後です");
					TestConfig config = ctrl.config;
					int percent = ctrl.getResultPercent();
					// Bands: 90 and up gives 0, 75 to 89 gives 1, 50 to 74 gives 2, 25 to 49 gives
					// 3, below 25 gives 4; 80 gives 1. details needs at least five entries.
					int resultLevel = 90 <= percent ? 0 : 75 <= percent
							&& percent < 90 ? 1 : 50 <= percent && percent < 75 ? 2
									: 25 <= percent && percent < 50 ? 3 : percent < 25 ? 4 : 0;
					config.resultText = ctrl.data.details.get(resultLevel);
					config.resultTexts = ctrl.data.details;
					config.resultPercent = ctrl.getResultPercent();
					// 結果画面へ遷移
					ButtonLayoutHandler resultHandler = ctrl.buttonHandler;
					// Mini tests swap in their own result screen and also add the is_mt flag.
					Class resultClass = ResultActivityRef.resultActivityClass;
					if (resultHandler.isMiniTest) {
						Log.d(resultHandler.getClass().getName(), "btnFinish :mini quiz");
						resultClass = MiniDalterelResultActivity.class;
					}
					Intent intent = new Intent(resultHandler.activity, resultClass);
					if (resultHandler.isMiniTest) {
						intent.putExtra("is_mt", true);
					}
					intent.putExtra("config", resultHandler.config);
					resultHandler.activity.startActivity(intent);
					resultHandler.activity.finish();
					// The handler and the text controller are released after the screen finishes.
					ctrl.buttonHandler = null;
					ctrl.textController = null;
				} else {
					ctrl.currentIndex++;
					ctrl.showCurrentQuestion();
				}
			}

			Log.d("btn_handler.click", "tag"+v.getTag().toString());
		}
	}

}
