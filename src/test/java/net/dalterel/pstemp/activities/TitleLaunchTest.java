/*
 * Launches the app the way the home screen does, through the package's launch intent, and checks
 * that TitleActivity comes up in the default design and portrait, removes the splash image after
 * its delay, and records a screen view in the analytics tracker.
 */
package net.dalterel.pstemp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;

import java.time.Duration;

import net.dalterel.pstemp.framework.TrackingApp;
import net.dalterel.satantest.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;
import unnamed.AdLayoutHelper;
import unnamed.TrackerType;

@RunWith(RobolectricTestRunner.class)
public class TitleLaunchTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	@Test
	public void launcherOpensDefaultDesignDropsSplashAndSendsScreenView() {
		// The launch intent comes from the manifest's launcher entry, so this also checks which
		// activity is declared there.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(TitleActivity.class.getName(), launch.getComponent().getClassName());

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class, launch).setup().get();
		// port_3 is the default design
		assertEquals(3, AdLayoutHelper.config.layoutType);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, title.getRequestedOrientation());
		assertNotNull(title.findViewById(R.id.splash_img));

		// Two seconds of main-looper time runs the splash removal; findViewById then returns null,
		// so the image was taken out of the hierarchy, not just hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(title.findViewById(R.id.splash_img));

		Tracker tracker = ((TrackingApp) title.getApplication()).getTracker(TrackerType.APP_TRACKER);
		// Hit 0 is the first one recorded, so the title's screen view must come before any other
		// hit.
		assertEquals("TitleActivity-satantest", tracker.getHits().get(0).get("screenName"));
		assertEquals("screenview", tracker.getHits().get(0).get("hitType"));
	}
}
