/*
 * Searches the "installations" path via ServiceLocator.search. The results go to an
 * InstallationSaveCallback, which turns them into ApiClient records. Only code in this package can
 * create it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 端末情報を扱うサービス。
 */
public final class InstallationService {

    InstallationService() {
    }

    /**
     * {@link InstallationSaver#getSearchParams()} の条件に合う端末情報を検索し、
     * 見つかったデータをメインスレッドでコールバックに渡します。
     *
     * @param data     検索条件
     * @param callback 見つかったデータを受け取るコールバック
     */
    public void find(final JSONObject data, final InstallationSaveCallback callback) {
        ServiceLocator.search("installations", data, callback);
    }
}
