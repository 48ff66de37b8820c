/*
 * Thin wrapper that runs ServiceLocator.search on the push path; find returns at once, since the
 * search itself runs on ServiceLocator's executor.
 */
package unnamed;

import org.json.JSONObject;

/**
 * プッシュ通知を扱うサービス。
 */
public final class PushService {

    PushService() {
    }

    /**
     * {@link InstallationSaver#getSearchParams()} の条件に合うプッシュ通知を検索し、
     * 見つかったデータをメインスレッドでコールバックに渡します。
     *
     * @param data     検索条件
     * @param callback 見つかったデータを受け取るコールバック
     */
    public void find(final JSONObject data, final PushSaveCallback callback) {
        ServiceLocator.search("push", data, callback);
    }
}
