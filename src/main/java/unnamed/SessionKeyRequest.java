package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * セッションキーを取得するリクエスト。
 * 
 */
final class SessionKeyRequest extends HttpLoader {
	protected final Object parseStream(InputStream input) {
		return readSessionKey(input);
	}

	public final String getUrl() {
		return baseUrl + "getsess/g";
	}

	private final static String readSessionKey(final InputStream inputStream) {
		byte[] tempBuffer = new byte[200];
		try {
			// The key is whatever a single read of at most 200 bytes returns, in the default
			// charset; an empty body gives null.
			final int read = inputStream.read(tempBuffer);
			return read < 0 ? null : new String(tempBuffer, 0, read);
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path.
			try {
				inputStream.close();
			} catch (final IOException e) {
			}
		}

		return null;
	}

}
