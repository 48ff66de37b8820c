/*
 * Wraps one HTTP reply: the status code and the body parsed as JSON, plus, for any status other
 * than 200 or 201, the error code and message taken from that body.
 */
package unnamed;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's answer: status, JSON body, and for an error the body's "code" and "error".
 */
final class ApiResponse {

	final int statusCode;
	final JSONObject data;
	String errorCode;
	String errorMessage;

	ApiResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			// 空や JSON でない本文は空のオブジェクトとして扱う
			json = new JSONObject();
		}
		this.data = json;
		if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED) {
			// With a null fallback, errorCode stays null when the body has no "code". The message
			// falls back to the raw body, so a plain-text 500 reply becomes the message itself.
			errorCode = json.optString("code", null);
			errorMessage = json.optString("error", body);
		}
	}
}
