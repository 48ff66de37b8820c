/*
 * Reads a named file from the app's assets and parses it as one JSON object. The result is kept in
 * the package-visible json field for subclasses such as QuizDataParser. Lines are joined without
 * separators before parsing. Any read or parse error is printed and leaves json null.
 */
package unnamed;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAssetLoader {
	private String assetName;
	JSONObject json;

	/**
	 * This constructor leaves json null. QuizDataParser's JSONObject constructor runs through it
	 * and then parses its own argument directly.
	 */
	public JsonAssetLoader() {}
	
	public JsonAssetLoader(final String assetName, final Resources resources) {
		this.assetName = assetName;
		this.json = readJsonAsset(assetName, resources);
	}

	private static JSONObject readJsonAsset(final String assetName, final Resources resources) {
		JSONObject json = null;
		InputStream in = null;
		BufferedReader reader;
		StringBuilder buf;
		try {
			in = resources.getAssets().open(assetName);
			reader = new BufferedReader(new InputStreamReader(in));
			buf = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				buf.append(line);
			}
			reader.close();
			String jsonStr = buf.toString();

			json = new JSONObject(jsonStr);

		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		} catch (JSONException exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException exception) {
			}
		}
		return json;
	}
}
