/*
 * Thin wrapper that runs ServiceLocator.search on the users path; find returns at once, as the
 * search runs on ServiceLocator's executor.
 */
package unnamed;

import org.json.JSONObject;

/**
 * ユーザーを扱うサービス。
 */
public final class UserService {

    UserService() {
    }

    /**
     * {@link InstallationSaver#getSearchParams()} の条件に合うユーザーを検索し、
     * 見つかったデータをメインスレッドでコールバックに渡します。
     *
     * @param data     検索条件
     * @param callback 見つかったデータを受け取るコールバック
     */
    public void find(final JSONObject data, final UserSaveCallback callback) {
        ServiceLocator.search("users", data, callback);
    }
}
