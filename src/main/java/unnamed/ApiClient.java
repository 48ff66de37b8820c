/*
 * Holds this device's installation record as JSON data plus a set of changed keys, and syncs it
 * with the backend. register fetches a GCM token on ServiceLocator.executor, then writes the token
 * and device fields through put back on ServiceLocator.handler; put marks each key changed.
 * request and update both go through save, which POSTs getDirtyJson's content when there is no
 * objectId and otherwise PUTs it to installations/<objectId>. save then copies the response fields
 * in and clears the changed set. setData swaps in another record while keeping unsaved changes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * この端末のインストレーション (プッシュ通知の宛先) を表すレコード。
 * Saving and updating run in the background; callbacks come on the main thread.
 */
public final class ApiClient extends JsonRecord {

    /** The current installation of this process. */
    static ApiClient instance;

    ApiClient(final String className, final JSONObject data) {
        super(className, data);
    }

    /**
     * 現在の端末のインストレーションを返します。
     *
     * @return インストレーション
     */
    public static synchronized ApiClient getInstance() {
        // Created on the first call with empty data. The method is synchronized so that concurrent
        // first calls make only one instance.
        if (instance == null) {
            instance = new ApiClient("installation", new JSONObject());
        }
        return instance;
    }

    /**
     * インストレーションを検索する条件を作成します。
     *
     * @return 検索条件
     */
    public static InstallationSaver getQuery() {
        // Each call returns a new condition object for "installation" with empty fields.
        return new InstallationSaver("installation");
    }

    /**
     * Gets the device token for the sender id in the background, then sets it with this
     * device's values (all marked changed) and tells the callback.
     *
     * @param senderId 送信者 ID
     * @param callback 結果を受け取るコールバック
     */
    public void register(final String senderId, final ApiCallback callback) {
        final Context context = ServiceLocator.context;
        ServiceLocator.executor.execute(new Runnable() {
            @Override
            public void run() {
                // token stays null if register throws; error then carries code E000001 and the
                // IOException's message.
                String token = null;
                ApiException error = null;
                try {
                    token = GoogleCloudMessaging.getInstance(context).register(senderId);
                } catch (IOException e) {
                    error = new ApiException("E000001", e.getMessage());
                }
                // These are copied into final locals because the posted anonymous Runnable can
                // only capture final variables.
                final String deviceToken = token;
                final ApiException e = error;
                ServiceLocator.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fields are written only on success. On failure the record is untouched,
                        // and the callback still receives the error.
                        if (e == null) {
                            put("deviceToken", deviceToken);
                            put("deviceType", "android");
                            // put runs in the handler's Runnable, so data and dirtyKeys change
                            // there, not on the executor.
                            put("applicationName", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
                            try {
                                put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            put("timeZone", TimeZone.getDefault().getID());
                        }
                        callback.onResponse(e);
                    }
                });
            }
        });
    }

    /**
     * デバイストークンを返します。
     *
     * @return デバイストークン (未登録なら null)
     */
    public String getDeviceToken() {
        return getString("deviceToken");
    }

    /**
     * Saves the changed values: creates the installation when it has no objectId yet, otherwise
     * updates it. The callback gets null or the backend's error (e.g. E409001 for a device token
     * already saved).
     *
     * @param callback 結果を受け取るコールバック
     */
    public void request(final ApiCallback callback) {
        save(callback);
    }

    /**
     * {@link #request(ApiCallback)} without a callback; errors are dropped.
     */
    public void update() {
        save(null);
    }

    public JSONObject getData() {
        return this.data;
    }

    /**
     * Takes over the given record (objectId, dates and values). Values changed here and not yet
     * saved are kept, so that update() sends them to that record.
     *
     * @param data レコードの JSON
     */
    public void setData(final JSONObject data) {
        // For example, new data {objectId:"a", deviceToken:"t1"} with an unsaved deviceToken "t2"
        // here gives {objectId:"a", deviceToken:"t2"}. Keys that exist only in the old data and
        // were not changed are dropped.
        final JSONObject merged = new JSONObject();
        try {
            final Iterator<String> it = data.keys();
            while (it.hasNext()) {
                final String key = it.next();
                merged.put(key, data.get(key));
            }
            // dirtyKeys itself is left as it is, so these keys are still sent on the next save.
            for (final String key : this.dirtyKeys) {
                if (this.data.has(key)) {
                    merged.put(key, this.data.get(key));
                }
            }
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e.getMessage());
        }
        this.data = merged;
    }

    private void put(final String key, final Object value) {
        try {
            this.data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        // Every put marks its key changed, even when the value equals the old one.
        this.dirtyKeys.add(key);
    }

    private void save(final ApiCallback callback) {
        // objectId and content are read before the task is queued, so the choice between POST and
        // PUT is fixed when save is called.
        final String objectId = getObjectId();
        final JSONObject content;
        try {
            content = getDirtyJson();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        ServiceLocator.executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = null;
                ApiException error = null;
                try {
                    if (objectId == null) {
                        response = ServiceLocator.send("POST", "installations", content);
                    } else {
                        response = ServiceLocator.send("PUT", "installations/" + objectId, content);
                    }
                } catch (ApiException e) {
                    error = e;
                }
                final ApiResponse r = response;
                final ApiException e = error;
                ServiceLocator.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            // 保存できた値は変更扱いから外し、objectId や日時を受け取る
                            final Iterator<String> it = r.data.keys();
                            while (it.hasNext()) {
                                final String key = it.next();
                                put(key, r.data.opt(key));
                            }
                            // The put loop above adds every response key to dirtyKeys, so the
                            // clear has to come after it; otherwise those keys would be sent
                            // again.
                            dirtyKeys.clear();
                        }
                        if (callback != null) {
                            // Without a callback, as in update, success and errors both go
                            // unreported.
                            callback.onResponse(e);
                        }
                    }
                });
            }
        });
    }
}
