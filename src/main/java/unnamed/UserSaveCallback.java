/*
 * Adds nothing to ObjectSaveCallback; its constructor passes the query and next callback straight
 * through.
 */
package unnamed;

/**
 * {@link UserService} の検索結果を、{@link ObjectSaveCallback} と同じくレコードにして次のコールバックに渡します。
 */
public final class UserSaveCallback extends ObjectSaveCallback {

    public UserSaveCallback(final InstallationSaver query, final Callback<ApiClient> callback) {
        super(query, callback);
    }
}
