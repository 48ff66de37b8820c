/*
 * Callbacks for JsonLoader: onStart before fetching, and onResult with the object or null.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonLoadListener {
	public void onStart();
	public void onResult(JSONObject json);
}
