/*
 * Adds nothing to ObjectSaveCallback beyond the type that FileService.find accepts; each found
 * JSON becomes an ApiClient of the query's class name.
 */
package unnamed;

/**
 * {@link FileService} の検索結果を、{@link ObjectSaveCallback} と同じくレコードにして次のコールバックに渡します。
 */
public final class FileSaveCallback extends ObjectSaveCallback {

    public FileSaveCallback(final InstallationSaver query, final Callback<ApiClient> callback) {
        super(query, callback);
    }
}
