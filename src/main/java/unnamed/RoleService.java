/*
 * Thin wrapper that runs ServiceLocator.search on the roles path; find returns at once, as the
 * search runs on ServiceLocator's executor.
 */
package unnamed;

import org.json.JSONObject;

/**
 * ロールを扱うサービス。
 */
public final class RoleService {

    RoleService() {
    }

    /**
     * {@link InstallationSaver#getSearchParams()} の条件に合うロールを検索し、
     * 見つかったデータをメインスレッドでコールバックに渡します。
     *
     * @param data     検索条件
     * @param callback 見つかったデータを受け取るコールバック
     */
    public void find(final JSONObject data, final RoleSaveCallback callback) {
        ServiceLocator.search("roles", data, callback);
    }
}
