/*
 * A plain holder for a request's method, URL and body string. All fields are final, but the header
 * map is mutable and is filled after construction.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the mobile backend: method, full URL, headers and JSON body (null for none).
 */
final class HttpRequest {

	final String method;
	final String url;
	final String content;
	final Map<String, String> headers = new HashMap<String, String>();

	HttpRequest(String method, String url, String content) {
		this.method = method;
		this.url = url;
		this.content = content;
	}
}
