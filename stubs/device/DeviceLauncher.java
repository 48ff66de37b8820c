import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

/**
 * The device's part, nothing more: starts the stand-in servers, launches the manifest's launcher
 * activity under Robolectric as a tap on the home screen would, lets the main looper run past the
 * splash and the first ad loads, and prints what the screen shows.
 * Run: mvn -B -q test -Dtest=DeviceLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLauncher {

	@Test
	public void launch() throws Exception {
		StubServers.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Takes the first launcher activity found, where a home screen would show one icon for
		// each.
		String name = found.get(0).activityInfo.name;
		main.setClassName(RuntimeEnvironment.getApplication(), name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		// past the 2 s splash, then a few seconds of real time for the ad and backend answers
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// Main-looper tasks run only on these idle calls, unlike on a device; each pass first
		// sleeps so work done outside the looper in real time can post its results.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("==== " + name + " (" + activity.getTitle() + ")");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
		System.out.println("==== end of screen");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException ignored) {
				// a view id made in code has no name
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
		}
		if (view instanceof ImageView) {
			line.append(((ImageView) view).getDrawable() != null ? " [image]" : " [no image]");
		}
		if (view instanceof WebView) {
			line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
		}
		System.out.println(line);
		if (view instanceof ViewGroup && !(view instanceof WebView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
