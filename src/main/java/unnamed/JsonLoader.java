/*
 * Background task that fetches the URL in params[0] and parses the whole body as one JSON object.
 * The listener gets onStart on the UI thread before the work begins. Afterwards it gets onResult
 * with the object, or with null after a non-200 status, an I/O error or unparsable text.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonLoader extends AsyncTask<String, Integer, JSONObject> {
	// JsonLoader からコールバックさせるリスナーの登録
	private JsonLoadListener listener = null;
	
	public JsonLoader(JsonLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.listener.onStart();
	}

	@Override
	protected final JSONObject doInBackground(String... params) {
		return fetchJson(params);
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected final void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// JsonLoader 呼び出し元にコールバックする.
		this.listener.onResult(result);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	/** JSONを取得する */
	private static JSONObject fetchJson(String... params) {
		// ネットから直接JSONを取得する
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(params[0]);

		try {
			HttpResponse response = httpClient.execute(httpGet);

			int status = response.getStatusLine().getStatusCode();
			// Closing the body before throwing releases the connection; the catch then leads to
			// the null return.
			if (status != HttpStatus.SC_OK) {
				// Connectionの確実なCloseを行う
				response.getEntity().getContent().close();
				throw new IOException();
			}

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The entire body is buffered in memory, and toString decodes it with the platform
			// default charset.
			response.getEntity().writeTo(os);
			os.close();

			return (new JSONObject(os.toString()));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// This also runs after the return above, so the client is shut down on every path.
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}
}
