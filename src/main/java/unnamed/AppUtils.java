/*
 * Static helpers for display size, dp conversion, connectivity, toasts, color strings,
 * pressed-state backgrounds, simple animations, and opening or decoding URLs. The private
 * constructor keeps it from being instantiated.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

/**
 * 画面・通信・URL まわりの共通処理。
 */
public final class AppUtils {

	private AppUtils() {
	}

	/** 画面の大きさ(px) */
	public static Point getDisplaySize(final Activity activity) {
		final Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static int dpToPx(final Resources resources, final int dp) {
		// applyDimension returns a float and the cast truncates it: at density 1.5, 10 dp gives 15
		// px, while 3 dp gives 4.5 and becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
	}

	/** 通信できる状態なら true */
	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing ConnectivityManager and no active network give false.
		final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showMessage(final Context context, final String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** "#rrggbb" に 2 桁の 16 進アルファを付ける: ("#ff0000", "80") は "#80ff0000" */
	public static String toAlphaColor(final String color, final String alpha) {
		final String rgb = color.startsWith("#") ? color.substring(1) : color;
		// Only the last six characters are kept. So "#40ff0000" with alpha "80" also yields
		// "#80ff0000", and a color shorter than six characters makes substring throw.
		return "#" + alpha + rgb.substring(rgb.length() - 6);
	}

	/** 通常時と押下時の色を切り替える背景 */
	public static StateListDrawable createStateListDrawable(final int normalColor, final int pressedColor) {
		final StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		// The pressed state is added first because StateListDrawable uses the first state that
		// matches, and the empty set matches every state.
		drawable.addState(new int[0], new ColorDrawable(normalColor));
		return drawable;
	}

	public static AlphaAnimation createAlphaAnimation(final float from, final float to, final int duration) {
		final AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		return animation;
	}

	/** 指定のずれ(x, y)からビュー本来の位置へ動かす */
	public static TranslateAnimation createTranslateAnimation(final float fromX, final float fromY, final int duration) {
		// Both end offsets are 0, so the view ends at its laid-out position. For example, (0, 100,
		// 300) slides the view up from 100 px below over 300 ms.
		final TranslateAnimation animation = new TranslateAnimation(fromX, 0, fromY, 0);
		animation.setDuration(duration);
		return animation;
	}

	/** URL を外部アプリ(ブラウザ・ストア)で開く */
	public static void openUrl(final Context context, final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
		// flag is set only in that case.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** %xx で符号化された URL を元に戻す */
	public static String toPlainUrl(final String url) {
		return Uri.decode(url);
	}
}
