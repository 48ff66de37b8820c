/*
 * Adds no behaviour of its own; the constructor only forwards the query and next callback to
 * ObjectSaveCallback.
 */
package unnamed;

/**
 * {@link PushService} の検索結果を、{@link ObjectSaveCallback} と同じくレコードにして次のコールバックに渡します。
 */
public final class PushSaveCallback extends ObjectSaveCallback {

    public PushSaveCallback(final InstallationSaver query, final Callback<ApiClient> callback) {
        super(query, callback);
    }
}
