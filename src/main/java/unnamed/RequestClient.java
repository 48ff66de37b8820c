/*
 * Both the connect and the socket read timeout take ResponseFetcher.timeoutMillis as it stands
 * when the client is built; later changes reach only new clients.
 */
package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * The HTTP client of one request, with ResponseFetcher's timeout for connecting and reading.
 */
final class RequestClient extends DefaultHttpClient {

	RequestClient() {
		HttpConnectionParams.setConnectionTimeout(getParams(), ResponseFetcher.timeoutMillis);
		HttpConnectionParams.setSoTimeout(getParams(), ResponseFetcher.timeoutMillis);
	}
}
