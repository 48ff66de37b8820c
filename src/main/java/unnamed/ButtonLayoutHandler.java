/*
 * Builds and reveals the answer buttons for one question inside a vertical container, running as a
 * Handler on the thread that created it. makeRows must come first: it clears the container and
 * sets rowCount and rows, which makeButtons and computeRowHeight read. makeButtons creates one
 * styled, optionally animated button per row but does not attach them. Instead it posts
 * revealTask, which adds them one by one every animDuration and finally sets allRevealed so
 * ButtonClickListener accepts taps. controller is read only by that listener and must be assigned
 * before the first tap.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.dalterel.pstemp.activities.PlayActivity;
import net.dalterel.satantest.R;

public final class ButtonLayoutHandler extends Handler {

	/**
	 * The recognised values are "alpha", "right", "top", "right_alpha" and "top_alpha"; any other
	 * value, such as the default "none", leaves the buttons unanimated.
	 */
	public String animType = "none";
	public float alphaFrom = 0f;
	private float alphaTo = 1f;
	/**
	 * This serves both as the animation length and as the delay between reveal steps.
	 */
	public int animDuration = 1000;
	int rowCount;
	ArrayList<LinearLayout> rows;
	ArrayList<Button> buttons;
	Activity activity;
	LinearLayout container;
	TestConfig config;
	boolean isMiniTest;

	public ButtonLayoutHandler(Activity activity, LinearLayout container, TestConfig config,
			boolean isMiniTest) {
		super();
		this.activity = activity;
		this.container = container;
		this.config = config;
		this.isMiniTest = isMiniTest;
	}

	/**
	 * Needs makeRows to have run, because the answer count is rows.size(), and the activity must
	 * be a PlayActivity. With liquid ad height, a 900 answer area and four rows in portrait give
	 * 900 / (4 + 2) = 150; landscape adds one to the row count instead of two.
	 */
	public final float computeRowHeight() {
		PlayActivity pa = (PlayActivity) activity;
		int ansNum = this.rows.size();
		Point canvasSize = AppUtils.getDisplaySize(pa);
		float areaHeight;
		int modeDivideNum;
		// Landscape uses the shorter display side. Otherwise the answer share of the height:
		// weights 1 and 3 on a 1200 px display give 900.
		if (pa.config.landscape) {
			// 横向きでは高さを窓の短い方に合わせる
			areaHeight = Math.min(canvasSize.x, canvasSize.y);
			modeDivideNum = 1;
		} else {
			float qWeight = pa.questionWeight;
			float underQWeight = pa.answerWeight;
			areaHeight = underQWeight / (qWeight + underQWeight) * canvasSize.y;
			modeDivideNum = 2;
		}

		float rowHeight;
		// 広告の高さを可変にするかどうか
		if (pa.config.adLiquidHeight) {
			rowHeight = areaHeight / (ansNum + modeDivideNum);
		} else {
			// In this branch the divisor is the sum of the two ad dimension values and the answer
			// count.
			float topHeight = pa.getResources().getDimension(R.dimen.ad_height_top);
			rowHeight = areaHeight / (pa.getResources().getDimension(R.dimen.ad_height_bottom) + (topHeight + ansNum));
		}
		return rowHeight;
	}

	/**
	 * 回答ボタンのレイアウトを作る
	 * @param ansNum 回答数
	 */
	public final void makeRows(int ansNum) {
		this.rowCount = ansNum;
		// Resets the reveal counter so the next revealTask run starts from the first row.
		rowRevealedCount = 0;
		this.container.removeAllViews();
		this.rows = new ArrayList<LinearLayout>();
		for (int i = 0; i < this.rowCount; ++i) {
			LinearLayout row = new LinearLayout(this.activity);
			// Zero height with weight 1 splits the container height evenly among the rows.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			params.weight = 1.0f;
			row.setLayoutParams(params);
			row.setOrientation(LinearLayout.VERTICAL);
			// Layout 1 gets its background only when the bg_vertical_line string parses as true.
			// Layouts 2 and 10 share one background, layout 3 is transparent, and any other type
			// gets none.
			switch (config.layoutType) {
			case 1:
				// 縦線区切りの場合のみ背景を適用する.
				if (Boolean.parseBoolean(this.activity.getString(R.string.bg_vertical_line))) {
					// setBackground exists from API 16 on; older versions use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						row.setBackground(this.activity.getResources().getDrawable(R.drawable.port_1_btn_9));
					} else {
						row.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.port_1_btn_9));
					}
				}

				break;
			case 2:
			case 10:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					row.setBackground(this.activity.getResources().getDrawable(R.drawable.port_2_btn_lay));
				} else {
					row.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.port_2_btn_lay));
				}

				break;
			case 3:
				row.setBackgroundColor(Color.TRANSPARENT);

				break;
			default:
				Log.d(this.getClass().getName(), "makeLayout失敗");
				break;
			}

			this.rows.add(row);
			this.container.addView(row);
		}
	}

	/**
	 * 回答ボタンを作り, 順に表示する処理を予約する
	 * @param texts 回答テキスト
	 */
	public final boolean makeButtons(ArrayList<String> texts) {
		// texts must hold at least rowCount entries, one per row in order. Buttons are only
		// collected here; revealTask attaches them to rows later, and the method always returns
		// true.
		buttons = new ArrayList<Button>();
		for (int i = 0; i < this.rowCount; ++i) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			Button button = new Button(this.activity);
			button.setLayoutParams(params);
			// ButtonClickListener reads this index back to find the chosen answer.
			button.setTag(i);
			if(this.animType.equals("alpha")) {
				AlphaAnimation alphaAnim = AppUtils.createAlphaAnimation(alphaFrom, alphaTo, animDuration);
				button.setAnimation(alphaAnim);
			} else if(this.animType.equals("right")){
				Point canvasSize = AppUtils.getDisplaySize(this.activity);
				TranslateAnimation translateAnim = AppUtils.createTranslateAnimation(canvasSize.x, 0, animDuration);
				button.setAnimation(translateAnim);
			} else if(this.animType.equals("top")){
				// The offset comes from computeRowHeight, so the rows must exist before this call.
				TranslateAnimation translateAnim = AppUtils.createTranslateAnimation(0, -computeRowHeight(), animDuration);
				button.setAnimation(translateAnim);
			} else if(this.animType.equals("right_alpha")) {
				// アルファアニメ
				AlphaAnimation alphaAnim = AppUtils.createAlphaAnimation(alphaFrom, alphaTo, animDuration);
				// 右から移動アニメ
				Point canvasSize = AppUtils.getDisplaySize(this.activity);
				TranslateAnimation translateAnim = AppUtils.createTranslateAnimation(canvasSize.x, 0, animDuration);
				// アニメーション組み合わせ
				AnimationSet animSet = new AnimationSet(false);
				// The set is built with false, so each child keeps its own interpolator.
				animSet.addAnimation(alphaAnim);
				animSet.addAnimation(translateAnim);
				button.setAnimation(animSet);
			} else if(this.animType.equals("top_alpha")) {
				// アルファアニメ
				AlphaAnimation alphaAnim = AppUtils.createAlphaAnimation(alphaFrom, alphaTo, animDuration + 400);
				// Y座標移動アニメ
				TranslateAnimation translateAnim = AppUtils.createTranslateAnimation(0, -computeRowHeight(), animDuration);
				// アニメーション組み合わせ
				AnimationSet animSet = new AnimationSet(false);
				// In this set, the fade runs 400 longer than the move.
				animSet.addAnimation(alphaAnim);
				animSet.addAnimation(translateAnim);
				button.setAnimation(animSet);
			}
			// ボタンにイベント登録.
			button.setOnClickListener(new ButtonClickListener(this));
			switch (config.layoutType) {
			case 1:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					button.setBackground(this.activity.getResources().getDrawable(R.drawable.port_1_btn_normal));
				} else {
					button.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.port_1_btn_normal));
				}
				button.setTextColor(this.activity.getResources().getColor(R.color.btn_txt_color));
				break;
			case 2:
			case 10:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					button.setBackground(this.activity.getResources().getDrawable(R.drawable.port_2_btn_normal));
				} else {
					button.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.port_2_btn_normal));
				}
				button.setTextColor(this.activity.getResources().getColor(R.color.main_color));
				break;
			case 3:
				// みにテストの場合は選択されたカラーをもとに文字色とボタン背景を決める.
				if(isMiniTest) {
					// The text colour is option 0 of the current category and must be a string
					// Color.parseColor accepts. The pressed background is derived from it by
					// AppUtils.toAlphaColor with the mt_clicked_alpha string.
					String color = config.getOption(0);
					button.setTextColor(Color.parseColor(color));
					// 背景は白+クリック時の変化
					StateListDrawable stlDrawable = AppUtils.createStateListDrawable(Color.WHITE, Color.parseColor(AppUtils.toAlphaColor(color, this.activity.getString(R.string.mt_clicked_alpha))));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						button.setBackground(stlDrawable);
					} else {
						button.setBackgroundDrawable(stlDrawable);
					}
				} else {
					// 背景はXMLで切り替え, 文字はカスタマイズ
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						button.setBackground(this.activity.getResources().getDrawable(R.drawable.port_3_btn_block));
					} else {
						button.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.port_3_btn_block));
					}
					button.setTextColor(this.activity.getResources().getColorStateList(R.color.port_3_btn_txt_color));
				}
				
				// Every layout-3 button is bold, whether or not it is a mini test.
				button.setTypeface(Typeface.DEFAULT_BOLD);
				
				break;
			default:
				Log.d(this.getClass().getName(), "makeButton失敗");
				break;
			}
			button.setText(texts.get(i));
			this.buttons.add(button);
		}
		// After logging, the first reveal is posted one animDuration later, or at once when the
		// duration is 0.
		Log.d("button_handler.render", "ans_num=" + this.rowCount);
		// ボタンのリベール処理を設定
		postDelayed(this.revealTask, this.animDuration);
		return true;
	}

	/** ボタンの見えた数(アニメーション要素) */
	int rowRevealedCount = 0;

	/**
	 * Set true by ButtonRevealTask once every button is shown, and back to false by the first
	 * accepted tap; it gates ButtonClickListener.
	 */
	Boolean allRevealed = false;

	/** ボタン表示コントロール */
	final Runnable revealTask = new ButtonRevealTask(this);

	/**
	 * Assigned from outside; ButtonClickListener reads the current question, the counts and the
	 * result data through it.
	 */
	QuizController controller;
}
