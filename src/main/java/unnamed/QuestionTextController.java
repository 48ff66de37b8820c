/*
 * Callers fill the fields and then send any message; handleMessage ignores the message's contents
 * and redraws the question view from the stored text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Holds the question that QuizController sets and, on its message, shows the text in the
 * question view, wrapped by LineBreaker to the text-area width.
 */
public final class QuestionTextController extends Handler {
	int type;
	String label;
	String note;
	/**
	 * Must be set before the message is sent, since handleMessage reads this field and nothing
	 * from the message.
	 */
	String text;
	private final TextView questionView;
	private final int textAreaWidth;

	public QuestionTextController(final TextView questionView, final int textAreaWidth) {
		// Binds to the creating thread's looper, so create it on the main thread, where the view
		// may be touched.
		super();
		this.questionView = questionView;
		this.textAreaWidth = textAreaWidth;
	}

	@Override
	public final void handleMessage(final Message msg) {
		this.questionView.setText(LineBreaker.wrapTextToWidth(this.text, this.questionView, this.textAreaWidth));
	}
}
