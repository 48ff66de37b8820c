/*
 * Searches a datastore class under the "classes/" path through ServiceLocator.search: for example,
 * className "Score" searches "classes/Score".
 */
package unnamed;

import org.json.JSONObject;

/**
 * データストアのオブジェクトを扱うサービス。
 */
public final class ObjectService {

    ObjectService() {
    }

    /**
     * {@link InstallationSaver#getSearchParams()} の条件に合うデータストアのオブジェクトを検索し、
     * 見つかったデータをメインスレッドでコールバックに渡します。
     *
     * @param className クラス名
     * @param data      検索条件
     * @param callback  見つかったデータを受け取るコールバック
     */
    public void find(final String className, final JSONObject data, final ObjectSaveCallback callback) {
        ServiceLocator.search("classes/" + className, data, callback);
    }
}
