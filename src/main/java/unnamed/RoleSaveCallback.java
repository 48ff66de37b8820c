/*
 * Adds nothing to ObjectSaveCallback; its constructor passes the query and the next callback
 * straight through.
 */
package unnamed;

/**
 * {@link RoleService} の検索結果を、{@link ObjectSaveCallback} と同じくレコードにして次のコールバックに渡します。
 */
public final class RoleSaveCallback extends ObjectSaveCallback {

    public RoleSaveCallback(final InstallationSaver query, final Callback<ApiClient> callback) {
        super(query, callback);
    }
}
