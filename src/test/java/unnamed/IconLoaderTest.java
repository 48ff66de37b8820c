/*
 * Exercises the icon-ad client end to end: a session key request, a list request that needs that
 * key, loading into an IconCell, and the tap that leads through a jump address to the landing
 * page. IconLoader.sessionKey is a static that the tests overwrite and restore in finally, so
 * later tests see the original key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.maru.mrd.IconCell;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

/** The icon-ad client against the icon-ad stand-in server (BASE_URL in unnamed/Config.properties). */
@RunWith(RobolectricTestRunner.class)
public class IconLoaderTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	@Test
	public void sessionKeyAndIconList() {
		// getResult is read right after start, so start must have finished the request by the time
		// it returns.
		SessionKeyRequest keyRequest = new SessionKeyRequest();
		keyRequest.start();
		String key = (String) keyRequest.getResult();
		// A key is 16 lowercase hex characters; the key is also the assertion message, so a
		// failure shows what came back.
		assertTrue(key, key.matches("[0-9a-f]{16}"));

		String kept = IconLoader.sessionKey;
		try {
			IconLoader.sessionKey = key;
			// Asks for entries 53 and 4 in that order; the index checks below require the answer
			// to keep that order.
			StubListRequest list = new StubListRequest(new int[] { 53, 4 }, "quizapp");
			list.start();
			IconStub[] stubs = list.getResult();
			assertEquals(2, stubs.length);
			assertEquals(53, stubs[0].index);
			assertEquals(4, stubs[1].index);
			// Icon images live under the client's base URL in the icon/ folder.
			assertTrue(stubs[0].iconUrl, stubs[0].iconUrl.startsWith(HttpLoader.getBaseUrl() + "icon/"));
			// getIcon loads the image, and its title must equal the list entry's text.
			AdItem item = stubs[0].getIcon();
			assertNotNull(item.image);
			assertEquals(stubs[0].text, item.title);
			assertTrue(item.title.length() > 0);

			// A key the server never issued gets no list.
			IconLoader.sessionKey = "0123456789abcdef";
			list = new StubListRequest(new int[] { 53 }, "quizapp");
			list.start();
			// A rejected key gives null, not an empty array.
			assertNull(list.getResult());
		} finally {
			IconLoader.sessionKey = kept;
		}
	}

	@Test
	public void loadedIconReachesItsCellAndTapOpensLandingPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// cell.a(loader) and cell.a() are called in this order before any loading starts.
		IconLoader<Integer> loader = new IconLoader<Integer>("quizapp", app);
		final IconCell cell = new IconCell(app, null);
		cell.setId(7);
		cell.a(loader);
		cell.a();
		// Child 1 of the cell is its title TextView; a change of its text is the sign that a newly
		// loaded ad is shown.
		TextView title = (TextView) cell.getChildAt(1);
		// Empty at first, so round one waits for any text; round two waits for text that differs
		// from round one's.
		String shownBefore = "";
		// The second round is the title's pause and resume: the cell loads again at once, and a
		// tap then opens the ad that it shows now.
		for (int round = 0; round < 2; round++) {
			loader.startLoading();
			// Polls up to 500 times 20 ms, about 10 s, running main-looper work each pass, since
			// loading happens on other threads and posts back.
			for (int i = 0; i < 500 && shownBefore.contentEquals(title.getText()); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertNotEquals(shownBefore, title.getText().toString());
			shownBefore = title.getText().toString();

			// The tap's intent arrives asynchronously, so it's polled for with the same 10 s
			// limit.
			cell.performClick();
			Intent open = null;
			for (int i = 0; i < 500 && open == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				open = shadowOf(app).getNextStartedActivity();
				Thread.sleep(20);
			}
			// Stopped each round, so the next round's startLoading begins afresh, as after the
			// title's pause.
			loader.stopLoading();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			String jump = open.getDataString();
			// The jump address is under the base URL and ends with bt=g plus the current session
			// key.
			assertTrue(jump, jump.startsWith(HttpLoader.getBaseUrl() + "quizapp/jump.cgi?url="));
			assertTrue(jump, jump.endsWith("&bt=g&ucd=" + IconLoader.sessionKey));

			// The browser follows the jump to the landing page of the tapped ad.
			HttpURLConnection page = (HttpURLConnection) new URL(jump).openConnection();
			try (InputStream in = page.getInputStream()) {
				String landing = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				// The landing page must contain the title that was on screen, so the tap opened
				// the ad shown now, not the previous round's.
				assertTrue(landing, landing.contains(shownBefore));
			}
		}
	}
}
