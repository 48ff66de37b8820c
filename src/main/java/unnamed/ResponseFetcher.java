package unnamed;

import android.webkit.MimeTypeMap;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpStatus;

public final class ResponseFetcher {
	
	HttpRequest request = null;
	
	public ResponseFetcher(HttpRequest req) {
		request = req;
	}
	
	static int timeoutMillis = 10000;
	RequestClient client;

	// 拡張子からMIMEタイプを求める。不明ならoctet-stream
	static String getMimeType(String path) {
		String mimeType = null;
		// Uses the text after the last dot, so "a.tar.gz" looks up "gz".
		if (path.lastIndexOf(".") != -1) {
			String extension = path.substring(path.lastIndexOf(".") + 1);
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return mimeType == null ? "application/octet-stream" : mimeType;
	}
	
	/**
	 * Each call creates a new single-thread executor, shut down on return, and waits at most
	 * timeoutMillis (10 s). Only 200 and 201 succeed; other codes throw the response's own error
	 * code. Interruption, failure or timeout throw E000001.
	 */
	public final ApiResponse execute() throws ApiException {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			ApiResponse response = executor.submit(
					new RequestCallable(this)).get(timeoutMillis, TimeUnit.MILLISECONDS);
			if (response.statusCode != HttpStatus.SC_CREATED && response.statusCode != HttpStatus.SC_OK) {
				throw new ApiException(response.errorCode, response.errorMessage);
			}
			return response;
		} catch (InterruptedException | ExecutionException | TimeoutException exception) {
			throw new ApiException("E000001", exception.getMessage());
		} finally {
			executor.shutdownNow();
		}
	}
}
