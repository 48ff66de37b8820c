/*
 * Same as ObjectSaveCallback with a narrower type for InstallationService.find; each found JSON
 * becomes an ApiClient of the query's class name.
 */
package unnamed;

/**
 * {@link InstallationService} の検索結果を、{@link ObjectSaveCallback} と同じくレコードにして次のコールバックに渡します。
 */
public final class InstallationSaveCallback extends ObjectSaveCallback {

    public InstallationSaveCallback(final InstallationSaver query, final Callback<ApiClient> callback) {
        super(query, callback);
    }
}
