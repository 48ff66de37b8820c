/*
 * Runs a search against the "files" path through ServiceLocator.search. Its constructor is
 * package-private, so only code in this package can create it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * ファイルを扱うサービス。
 */
public final class FileService {

    FileService() {
    }

    /**
     * {@link InstallationSaver#getSearchParams()} の条件に合うファイルを検索し、
     * 見つかったデータをメインスレッドでコールバックに渡します。
     *
     * @param data     検索条件
     * @param callback 見つかったデータを受け取るコールバック
     */
    public void find(final JSONObject data, final FileSaveCallback callback) {
        ServiceLocator.search("files", data, callback);
    }
}
