/*
 * Static holder of the backend connection data plus a factory for the service classes. initialize
 * must run first: send reads baseUrl and both keys, and search posts its results through handler,
 * which stays null until then. search builds a query string from the conditions, calls send
 * synchronously on a pooled thread, copies the result array into a list and posts it to the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.dalterel.satantest.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * モバイルバックエンドの接続情報を持ち、各サービスを提供します。
 * Requests run on a background executor; callbacks are delivered on the main thread.
 */
public final class ServiceLocator {

    static Context context;
    static String applicationKey;
    static String clientKey;
    /** The backend's base URL (string resource backend_url), ending in "/". */
    static String baseUrl;
    static Handler handler;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent searches don't
     * wait on each other.
     */
    static final ExecutorService executor = Executors.newCachedThreadPool(new DaemonThreadFactory());

    private ServiceLocator() {
    }

    /**
     * 接続情報を設定します。
     *
     * @param context        コンテキスト
     * @param applicationKey アプリケーションキー
     * @param clientKey      クライアントキー
     */
    public static void initialize(final Context context, final String applicationKey, final String clientKey) {
        // The application context is kept, so holding it in a static field doesn't keep the
        // caller's activity alive.
        ServiceLocator.context = context.getApplicationContext();
        ServiceLocator.applicationKey = applicationKey;
        ServiceLocator.clientKey = clientKey;
        // send builds every URL as baseUrl + path, so paths such as users are appended directly
        // and carry no leading slash.
        ServiceLocator.baseUrl = context.getString(R.string.backend_url);
        // Tied to the main looper explicitly, so it posts to the main thread whatever thread calls
        // initialize.
        ServiceLocator.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 指定した種類のサービスを返します。
     *
     * @param type サービスの種類
     * @return サービス
     */
    public static Object getService(final ServiceType type) {
        // Each call returns a new instance. OBJECT has no case of its own and gets ObjectService
        // through the default branch.
        switch (type) {
            case USER:
                return new UserService();
            case ROLE:
                return new RoleService();
            case PUSH:
                return new PushService();
            case INSTALLATION:
                return new InstallationService();
            case FILE:
                return new FileService();
            default:
                return new ObjectService();
        }
    }

    /**
     * Sends one request and waits for the answer; call it off the main thread.
     *
     * @param method  HTTP メソッド
     * @param path    ベース URL からのパス
     * @param content 本文 (なければ null)
     */
    static ApiResponse send(final String method, final String path, final JSONObject content) throws ApiException {
        // Null content gives a request with no body text; otherwise the JSON is sent as its string
        // form.
        final HttpRequest request = new HttpRequest(method, baseUrl + path, content == null ? null : content.toString());
        // Both keys go on every request; they are whatever initialize stored.
        request.headers.put("X-Application-Key", applicationKey);
        request.headers.put("X-Client-Key", clientKey);
        return new ResponseFetcher(request).execute();
    }

    /**
     * Searches a class path with the given conditions, each key a query parameter ("where" with the
     * JSON of the conditions). The records found go to the callback; errors are dropped, as
     * Callback knows none.
     */
    static void search(final String path, final JSONObject data, final Callback<JSONObject> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final StringBuilder query = new StringBuilder();
                    // Example: conditions {"limit":2} become ?limit=2 with the value URL-encoded;
                    // a second key is joined with &, and an empty object gives no query at all.
                    final Iterator<String> it = data.keys();
                    while (it.hasNext()) {
                        final String key = it.next();
                        // The first pair starts with ? and later ones with &, chosen by whether
                        // the builder is still empty.
                        query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
                                .append(URLEncoder.encode(data.get(key).toString(), "UTF-8"));
                    }
                    // The answer must be a JSON object with a results array; a missing key throws
                    // JSONException, which the catch below swallows.
                    final JSONArray results = send("GET", path + query, null).data.getJSONArray("results");
                    // Copied into a list on the worker thread, so the callback gets ready objects
                    // and does no parsing on the main thread.
                    final List<JSONObject> list = new ArrayList<JSONObject>();
                    for (int i = 0; i < results.length(); i++) {
                        list.add(results.getJSONObject(i));
                    }
                    // The list isn't touched by the worker after this post, so the main thread is
                    // its only user from here on.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(list);
                        }
                    });
                } catch (ApiException | JSONException | UnsupportedEncodingException e) {
                    // 検索の失敗は通知しない
                }
            }
        });
    }
}
