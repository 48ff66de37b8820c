/*
 * Builds an Apache request from the fetcher's HttpRequest, copies its headers and JSON body, and
 * returns the status code with the full body text. The RequestClient is stored in fetcher.client,
 * so it is reachable through the fetcher while the call runs, and its connection manager is shut
 * down whether the call succeeds or throws.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Sends the fetcher's request over HTTP on the fetcher's executor and reads the whole answer.
 */
final class RequestCallable implements Callable<ApiResponse> {

	final ResponseFetcher fetcher;

	RequestCallable(ResponseFetcher fetcher) {
		this.fetcher = fetcher;
	}

	public final ApiResponse call() throws IOException {
		final HttpRequest request = fetcher.request;
		final HttpRequestBase method;
		// Method names are matched exactly and case-sensitively; anything other than POST or PUT,
		// null included, becomes a GET.
		if ("POST".equals(request.method)) {
			method = new HttpPost(request.url);
		} else if ("PUT".equals(request.method)) {
			method = new HttpPut(request.url);
		} else {
			method = new HttpGet(request.url);
		}
		// setHeader replaces any header of the same name already on the request.
		for (Map.Entry<String, String> header : request.headers.entrySet()) {
			method.setHeader(header.getKey(), header.getValue());
		}
		if (request.content != null) {
			// The text is encoded as UTF-8; setContentType then replaces the entity's default
			// content type with the JSON one.
			final StringEntity entity = new StringEntity(request.content, "UTF-8");
			entity.setContentType("application/json");
			((HttpEntityEnclosingRequestBase) method).setEntity(entity);
		}
		// A new client per call, so the timeouts come from ResponseFetcher.timeoutMillis as it
		// stands at this moment.
		fetcher.client = new RequestClient();
		try {
			final HttpResponse response = fetcher.client.execute(method);
			final HttpEntity entity = response.getEntity();
			// A response with no entity yields an empty body instead of null.
			final String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			return new ApiResponse(response.getStatusLine().getStatusCode(), body);
		} finally {
			// Runs on success and on any exception, releasing this call's connections; no client
			// is carried over to a later call.
			fetcher.client.getConnectionManager().shutdown();
		}
	}
}
