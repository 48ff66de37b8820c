/*
 * Checks how ResponseFetcher maps HTTP outcomes from the stub backend. Responses 201 and 200 come
 * back as an ApiResponse with parsed data. A duplicate POST throws ApiException with E409001, and
 * a PUT to an unknown id throws E404001. A refused connection throws E000001.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import net.dalterel.satantest.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ResponseFetcherTest {

    @Test
    public void successCodesPassOthersThrowTheirCodeFailuresE000001() throws Exception {
        StubServers.start();
        final String base = RuntimeEnvironment.getApplication().getString(R.string.backend_url);
        // The nanoTime suffix makes the token new on every run, so the first POST creates a
        // record, and only the repeat POST conflicts.
        final String body = new JSONObject().put("deviceToken", "fetcher-" + System.nanoTime()).toString();

        final ApiResponse created = fetch("POST", base + "installations", body);
        assertEquals(201, created.statusCode);
        assertNotNull(created.data.getString("objectId"));
        assertEquals(200, fetch("GET", base + "installations", null).statusCode);
        assertError("E409001", "POST", base + "installations", body);
        assertError("E404001", "PUT", base + "installations/none", body);

        // Port 0 asks the OS for a free port. Closing the socket leaves that port with no
        // listener, so the connection is refused.
        final ServerSocket socket = new ServerSocket(0);
        final int closedPort = socket.getLocalPort();
        socket.close();
        assertError("E000001", "GET", "http://localhost:" + closedPort + "/backend/installations", null);
    }

    private static ApiResponse fetch(final String method, final String url, final String body) throws ApiException {
        final HttpRequest request = new HttpRequest(method, url, body);
        request.headers.put("X-Application-Key", "fetcher-test");
        return new ResponseFetcher(request).execute();
    }

    private static void assertError(final String code, final String method, final String url, final String body) {
        try {
            fetch(method, url, body);
            // fail throws AssertionError, not ApiException, so the catch below does not swallow
            // it.
            fail(method + " " + url);
        } catch (ApiException e) {
            assertEquals(code, e.errorCode);
        }
    }
}
