/*
 * Collects where-conditions in fields for one class name and wraps them as {"where": fields} for
 * the service find methods. ObjectSaveCallback uses className to name the records built from the
 * results.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * あるクラスのデータを検索する条件。fields holds the where conditions (key and value to match).
 */
public final class InstallationSaver {

    public final String className;
    public final JSONObject fields = new JSONObject();

    InstallationSaver(final String className) {
        this.className = className;
    }

    /**
     * 検索のパラメータを返します。
     *
     * @return {"where": 条件} の形のパラメータ
     */
    public JSONObject getSearchParams() {
        try {
            // fields is put by reference, so conditions added afterwards also appear in an object
            // returned earlier.
            return new JSONObject().put("where", this.fields);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
