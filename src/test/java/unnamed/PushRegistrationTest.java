/*
 * Checks that push registration creates one backend installation on first launch and reuses it on
 * a later launch from the same device. A fresh ANDROID_ID is set, TitleActivity is launched, and
 * the test polls until the ApiClient singleton holds an objectId, then queries the backend by
 * device token. It then overwrites the stored appVersion and clears the singleton. A second launch
 * must end with the same objectId, the original appVersion restored, and still exactly one record
 * for the token.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import net.dalterel.pstemp.activities.TitleActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void firstLaunchRegistersSecondLaunchUpdatesThatInstallation() throws Exception {
        StubServers.start();
        // a device this test run has not seen, so its token is new to the backend
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // Cleared so that the objectId waited on below can only come from this launch's
        // registration.
        ApiClient.instance = null;

        Robolectric.buildActivity(TitleActivity.class).setup();
        final ApiClient first = ApiClient.getInstance();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return first.getObjectId() != null;
            }
        });
        final String token = first.getDeviceToken();
        final String objectId = first.getObjectId();
        JSONArray found = find(token);
        assertEquals(1, found.length());
        assertEquals(objectId, found.getJSONObject(0).getString("objectId"));
        final String appVersion = found.getJSONObject(0).getString("appVersion");
        // changed on the backend meanwhile; the second launch writes this device's value back
        ServiceLocator.send("PUT", "installations/" + objectId, new JSONObject().put("appVersion", "0.0"));

        // a new app process on the same device: only the static singleton is lost
        ApiClient.instance = null;
        Robolectric.buildActivity(TitleActivity.class).setup();
        final ApiClient second = ApiClient.getInstance();
        assertNotSame(first, second);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Both parts are needed: a matching objectId alone does not show that appVersion
                // was written back over "0.0".
                return objectId.equals(second.getObjectId())
                        && appVersion.equals(find(token).getJSONObject(0).getString("appVersion"));
            }
        });
        assertEquals(token, second.getDeviceToken());
        found = find(token);
        // Still one record, so the second launch updated the existing installation instead of
        // adding another for the same token.
        assertEquals(1, found.length());
    }

    /**
     * Builds the where clause as JSON, e.g. {"deviceToken":"device-123"}, URL-encodes it into the
     * query and returns the "results" array of the GET response.
     */
    static JSONArray find(final String token) throws Exception {
        final String where = new JSONObject().put("deviceToken", token).toString();
        return ServiceLocator.send("GET", "installations?where=" + URLEncoder.encode(where, "UTF-8"), null)
                .data.getJSONArray("results");
    }

    /**
     * Polls up to 500 rounds, 20 ms apart (about 10 s), running main-looper tasks each round so
     * posted callbacks can complete. The final assertTrue fails the test if the condition never
     * held.
     */
    static void waitFor(final Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
