/*
 * Background task that turns a URL into a bitmap. BitmapCache is checked first, and only on a miss
 * is the image fetched over HTTP, decoded and stored in the cache under the same URL. The result
 * reaches the listener on the UI thread in onPostExecute, together with the index given at
 * construction; after a failed request that result is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class BitmapLoader extends AsyncTask<String, Integer, Bitmap> {
	private BitmapLoadListener listener = null;
	// デフォルトは-1.
	private int index = -1;

	public BitmapLoader(BitmapLoadListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}

	/**
	 * Without an index, the listener receives -1.
	 */
	public BitmapLoader(BitmapLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// This runs on the UI thread, so the listener may touch views directly.
		this.listener.onBitmapLoaded(result, this.index);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Only params[0] is used, both as the request URL and as the cache key.
	 */
	private Bitmap loadBitmap(String... params) {
		Bitmap bitmap = null;
		// キャッシュにあればそこから取得し, なければHTTPで取得する.
		bitmap = BitmapCache.get(params[0]);

		if (bitmap == null) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(params[0]);

			try {
				HttpResponse response = httpClient.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();
				// A non-200 status closes the body and throws, so the catch below returns null and
				// nothing is cached.
				if (status != HttpStatus.SC_OK) {
					// Connectionの確実なCloseを行う
					response.getEntity().getContent().close();
					throw new IOException();
				}

				InputStream inputStream = response.getEntity().getContent();
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();

				// キャッシュに保存
				BitmapCache.put(params[0], bitmap);
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				// This runs on success and on failure, but only on a cache miss, because the
				// client exists only in that branch.
				httpClient.getConnectionManager().shutdown();
			}
		} else {
			Log.d(this.getClass().getName(),"doInBackground : キャッシュを取得");
		}
		return bitmap;
	}
}
