/*
 * Adapts a Callback of raw JSON into a Callback of ApiClient records, tagging each with the
 * query's className. onLoaded is final, so subclasses cannot change the conversion.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * {@link ObjectService} の検索結果を、検索のクラス名のレコードにして次のコールバックに渡します。
 */
public class ObjectSaveCallback implements Callback<JSONObject> {

    final InstallationSaver query;
    final Callback<ApiClient> callback;

    public ObjectSaveCallback(final InstallationSaver query, final Callback<ApiClient> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(final List<JSONObject> list) {
        final List<ApiClient> records = new ArrayList<ApiClient>();
        for (final JSONObject json : list) {
            // Creates one ApiClient per JSON object in list order. An empty list passes on an
            // empty list, not null.
            records.add(new ApiClient(this.query.className, json));
        }
        this.callback.onLoaded(records);
    }
}
