/*
 * Loads icon ads for registered IDs and routes clicks to a URL opener. register ties each ID to a
 * listener and to one of 50 slot numbers shared by all loaders in the process. startLoading
 * schedules a repeating refresh on one static executor thread. Each refresh fetches the session
 * key once, requests stubs for all slots on every interval, and queues one content task per stub,
 * whose result reaches the listener through onContentLoaded. requestClick queues a ClickRequest;
 * openUrl wraps its redirect target in a jump URL and posts it to the constructing thread's
 * Handler. stopLoading cancels the tasks still in the map and tells listeners they are closed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @param <T>
 *            要求する広告に結びつけるコンテンツを一意に識別するID型
 */
public class IconLoader<T> {
	/**
	 * Process-wide slot table where true marks a slot owned by some loader's entry; only the
	 * static synchronized allocate and free methods touch it.
	 */
	private static final boolean[] slots = new boolean[50];

	/**
	 * Shared by all loaders and request URLs; it is null until a refresh fetches it, and a failed
	 * fetch leaves it null so the next tick retries.
	 */
	static String sessionKey;
	/**
	 * Seconds between stub requests; refresh runs every second but only sends a request after this
	 * many seconds have passed.
	 */
	int refreshInterval = 30;
	/**
	 * Millisecond time of the last stub request; 0 makes the next tick refresh at once.
	 */
	long lastRefreshed = 0;
	private volatile boolean running = false;

	/**
	 * ids and entries are parallel lists (the entry at index i belongs to the ID at index i), so
	 * every add or remove must change both.
	 */
	private List<T> ids;
	private List<HandlerEntry<T>> entries;
	private long lastClickTime = 0;
	UrlHandler urlOpener = new UrlOpener<T>(this);
	/**
	 * A single daemon thread serves all loaders, so refreshes, content loads and clicks run one at
	 * a time.
	 */
	static ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(1, new DaemonThreadFactory());

	/**
	 * Future of the latest click; requestClick sets it, and it is cleared when the click fails or
	 * reaches openUrl.
	 */
	Future<?> pendingClick = null;

	/**
	 * Created on the constructing thread, so that thread needs a Looper, and opened URLs run on
	 * it.
	 */
	final Handler handler;

	final String mediaCode;
	final Context appContext;
	/**
	 * Identity map from each queued task to its Future so stopLoading can cancel them; content and
	 * click tasks remove themselves when they run.
	 */
	Map<Object, Future<?>> tasks;

	public IconLoader(String mediaCode, Context context) {
		final boolean validMediaCode;
		// Example: "ab" passes; "a" (too short) or a code containing a space fails.
		validMediaCode = mediaCode != null && mediaCode.length() >= 2
				&& mediaCode.length() <= 63
				&& mediaCode.matches("^[a-zA-Z0-9_\\-\\.]+$");
		if (!validMediaCode) {
			throw new IllegalArgumentException("Incorrect mediaCode was given"
					+ mediaCode);
		}
		if (context == null) {
			throw new IllegalArgumentException("Null appContext was given");
		}

		this.mediaCode = mediaCode;
		handler = new Handler();
		// Only the application context is kept, so no Activity is held; a missing package info is
		// ignored.
		appContext = context.getApplicationContext();
		try {
			HttpLoader.setPackageInfo(appContext.getPackageManager()
					.getPackageInfo(appContext.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException ignore) {
		}
		this.ids = new ArrayList<T>(5);
		this.entries = new ArrayList<HandlerEntry<T>>(5);
		// Wrapped in a synchronized map because caller threads and the executor thread both add
		// and remove entries.
		this.tasks = Collections
				.synchronizedMap(new IdentityHashMap<Object, Future<?>>());
	}

	/**
	 * @return 0 <= returns <= 49 if attempted to allocate than 50 slots,
	 *         returns -1.
	 */
	private static synchronized int allocateSlot() {
		// Returns the lowest free slot: with slots 0 and 1 taken, it gives 2.
		for (int i = 0; i <= 49; i++) {
			if (!slots[i]) {
				slots[i] = true;
				return i;
			}
		}

		return -1;
	}

	private static synchronized void freeSlot(int slotNumber) {
		slots[slotNumber] = false;
	}

	/**
	 * 広告枠に対してコンテンツを表示するハンドラを登録する。 1つのインスタンスが表示可能な 広告は最大50枠。
	 * 
	 * @param id
	 *            広告の識別子
	 * @param handler
	 *            イベントごとに呼び出されるコールバック
	 * @return 既に同じidが登録されている場合、falseを返す。 登録成功時はtrueを返す。
	 */
	public final synchronized boolean register(final T id,
			final AdListener<T> handler) {
		// 既に同じIDが登録されている場合、falseを返す
		if (ids.indexOf(id) >= 0) {
			return false;
		}

		// When all 50 slots are taken, a GC may finalize unreachable loaders and free their slots
		// before the single retry.
		int slotNumber = allocateSlot();
		if (slotNumber < 0) {
			System.gc(); // リミットなのでGCに期待する
			slotNumber = allocateSlot();
			if (slotNumber < 0) {
				throw new RuntimeException("IconLoader(s) have too many "
						+ "handler. please remove at first.");
			}
		}

		HandlerEntry<T> entry = new HandlerEntry<T>(handler, slotNumber);
		entries.add(entry);
		ids.add(id);

		return true;
	}

	public final synchronized AdListener<T> unregister(final T id) {
		AdListener<T> handler = null;
		// The freed slot can be reused by any loader's register; an unknown id returns null.
		int index = ids.indexOf(id);
		if (index >= 0) {
			ids.remove(index);
			final HandlerEntry<T> entry = entries.remove(index);
			freeSlot(entry.slot);
			handler = entry.handler;
		}
		return handler;
	}

	/**
	 * 1回のloadリクエストで、複数の広告枠を取得する関係上、そのリロードタイミングも共通とするので リロードタイミングは1つです。
	 * 広告枠個別に設定したい場合、個別のIconLoaderを経由させてください。
	 * 
	 * @param seconds
	 *            秒数での更新間隔（min:10、max:3600(一時間)）
	 */
	public final void setRefreshInterval(final int seconds) {
		// Both bounds are inclusive: 10 and 3600 are accepted, while 9 or 3601 throw.
		if (seconds < 10 || seconds > 60 * 60) {
			throw new IllegalArgumentException(
					"Refresh interval must be in range "
							+ "(REFRESH_INTERVAL_MIN to MAX)");
			
		}
		this.refreshInterval = seconds;
	}

	public final synchronized void requestClick(final T id) {
		if (!running) {
			return;
		}
		// 1秒以下の連続クリックを拒否する
		final long currentMills = System.currentTimeMillis();
		// Example: a click at 5000 ms after one at 4500 ms is dropped, but one at 5600 ms
		// proceeds; only clicks that pass update the time.
		if (lastClickTime + 1000 > currentMills) {
			return;
		}
		lastClickTime = currentMills;
		// An unknown id throws only after the debounce time has been updated.
		final int index = ids.indexOf(id);
		if (index < 0) {
			throw new IllegalArgumentException(
					"Handler for the given id is not set. id=" + id);
		}
		final HandlerEntry<T> entry = entries.get(index);

		final ClickRequest<T> clickTask = new ClickRequest<T>();
		clickTask.loader = this;
		// The click index is the reverse of getSlot: slot 3 sends 3 before it is loaded and 53
		// after.
		clickTask.index = entry.loaded ? entry.slot + 50 : entry.slot;

		final Future<?> future = executor.submit(clickTask);
		tasks.put(clickTask, future);
		pendingClick = future;
	}

	/**
	 * IconLoaderを使って、 広告コンテンツのロードを開始する。
	 * 
	 * @return 開始に成功した場合trueを返す。<br>
	 *         失敗した場合、falseを返す。<br>
	 *         開始に失敗する条件は、既に 既に開始されている場合。
	 */
	public final synchronized boolean startLoading() {
		if (running) {
			Log.v("mrd", "Already loading is started.");
			return false;
		}

		running = true;
		Runnable refreshTask = new RefreshTask(this, this);
		// The first tick comes after 100 ms, then each tick 1 s after the previous one finishes;
		// refresh decides whether a request is due.
		final Future<?> future = executor.scheduleWithFixedDelay(refreshTask,
				100, 1000, TimeUnit.MILLISECONDS);
		// Kept in tasks so stopLoading cancels the repeating schedule.
		tasks.put(refreshTask, future);
		return true;
	}

	public final synchronized boolean stopLoading() {
		if (!running) {
			Log.v("mrd", "Loading is stopped.");
			return false;
		}
		// Iterating over a snapshot lets running tasks remove themselves from the map meanwhile;
		// cancel(true) interrupts a task that is already running.
		for (final Object task : tasks.keySet().toArray()) {
			final Future<?> future = tasks.remove(task);
			if (future != null) {
				future.cancel(true);
			}
		}
		running = false;
		// Resetting these lets a later startLoading refresh and accept a click at once.
		lastRefreshed = 0;
		lastClickTime = 0;
		// Runs inside this synchronized method, so the listeners' onClosed calls happen while the
		// loader's lock is held.
		notifyHandlers(false);
		return true;
	}

	final void refresh() {
		if (AppConfig.logLevel > 2) {
			Log.v("mrd", "refresh_main: " + this);
		}

		// 初回のみ、セッションキーを取得に行く
		if (sessionKey == null) {
			SessionKeyRequest sessionKeyRequest = new SessionKeyRequest();
			if (AppConfig.logLevel > 0) {
				Log.v("mrd", "start loading session key");

			}
			sessionKeyRequest.start();
			final String sess = (String) sessionKeyRequest.getResult();
			if (sess == null) {
				if (AppConfig.logLevel > 0) {
					Log.i("mrd", "failedToLoadSessionKey");
				}
				return;
			}
			sessionKey = sess;
		}

		final long currentMills = System.currentTimeMillis();

		// Example: with interval 30 and the last refresh at 100000 ms, every tick is skipped until
		// 130000 ms.
		if (lastRefreshed + refreshInterval * 1000 > currentMills) {
			if (AppConfig.logLevel > 0) {
				Log.v("mrd", "skipped:(lastRefreshed:" + lastRefreshed);
			}
			return; // まだ更新タイミングではない
		}
		// Recorded before the request, so a failed request still waits a full interval.
		lastRefreshed = currentMills;

		if (AppConfig.logLevel > 0) {
			Log.v("mrd", "sess key:" + sessionKey);
		}

		int[] indices = getIndices();
		if (indices.length == 0) {
			return;
		}

		try {
			if (AppConfig.logLevel > 0) {
				Log.v("mrd", "indices:" + Arrays.toString(indices));
			}

			final StubListRequest task = new StubListRequest(indices, mediaCode);
			task.start();
			if (AppConfig.logLevel > 0) {
				Log.v("mrd", "send started: loader=" + this);
			}
			final IconStub[] stubs = task.getResult();
			if (AppConfig.logLevel > 0) {
				Log.v("mrd", "stubs:" + Arrays.toString(stubs));
			}

			if (stubs != null) {
				// Each stub becomes its own task on the single shared thread, so icon loads start
				// only after this refresh returns.
				for (int i = 0; i < stubs.length; i++) {
					if (stubs[i] == null) {
						continue;
					}
					final IconStub stub = stubs[i];
					ContentLoadTask subTask = new ContentLoadTask(this, stub);
					final Future<?> future = executor.submit(subTask);
					tasks.put(subTask, future);
				}
			}
		} catch (Exception e) {
			if (AppConfig.logLevel > 0) {
				Log.w("mrd", "Exception:" + e);
				e.printStackTrace();

			}
			if (AppConfig.logLevel > 0) {
				Log.i("mrd", "Failed to load content all");

			}
			// Any failure in the stub request reports onFailed to all registered listeners.
			notifyHandlers(true);
		}
	}

	/**
	 * Snapshot, taken under the lock, of each entry's requested index in registration order.
	 */
	final synchronized int[] getIndices() {
		final int[] indices = new int[entries.size()];
		int i = 0;
		for (final HandlerEntry<T> h : entries) {
			indices[i++] = h.getSlot();
		}
		return indices;
	}

	protected final void onContentLoaded(final int idx, final AdItem ad) {
		if (AppConfig.logLevel > 0) {
			Log.i("mrd", "Content loaded for idx:" + idx + ", content:"
					+ ad);
		}
		T id = null;
		AdListener<T> handler = null;
		// The entry whose current requested index matches gets its loaded flag flipped: slot 3
		// answered at 53 becomes loaded and then asks for 3; answered at 3, it flips back.
		synchronized (this) {
			int i = 0, n = entries.size();
			while (i < n) {
				final HandlerEntry<T> entry = entries.get(i);
				if (entry.getSlot() == idx) {
					id = ids.get(i);
					handler = entry.handler;
					entry.loaded = !entry.loaded ? true : false;
					break;
				}
				i++;
			}
		}

		// The listener runs outside the lock on the executor thread; an unmatched index calls
		// nothing, a null ad reports onFailed, and listener exceptions are logged.
		if (handler != null) {
			try {
				if (ad != null) {
					handler.onLoaded(id, ad);
				} else {
					handler.onFailed();
				}
			} catch (final Exception e) {
				Log.w("mrd", "Exception occured during process handler:" + id);
				Log.w("mrd", "" + e);
				Log.w("mrd", "" + Arrays.toString(e.getStackTrace()));
			}
		}
	}

	final void openUrl(String lpURL) {
		// Percent-encoding keeps the landing URL intact as one query value of the jump URL.
		final String enc = Uri.encode(lpURL);
		final String interURL = HttpLoader.getBaseUrl() + mediaCode
				+ "/jump.cgi?url=" + enc + "&bt=g&ucd=" + sessionKey;
		if (AppConfig.logLevel > 0) {
			Log.v("mrd", "interURL: " + interURL);
		}
		// Posting to the Handler opens the URL on its thread; clearing pendingClick marks the
		// click as done.
		handler.post(new OpenUrlTask(this, interURL));
		pendingClick = null;
	}

	/**
	 * 登録済みの全ハンドラに、ロードの失敗(failed=true)または終了(failed=false)を通知する。
	 */
	private void notifyHandlers(boolean failed) {
		// The lists are copied under the lock and listeners are called outside it, so a listener
		// may register or unregister during the loop; one listener's exception does not stop the
		// rest.
		List<HandlerEntry<T>> entries;
		List<T> idList;
		synchronized (this) {
			entries = new ArrayList<HandlerEntry<T>>(this.entries);
			idList = new ArrayList<T>(this.ids);
		}
		final int size = entries.size();
		for (int i = 0; i < size; i++) {
			T id = idList.get(i);
			final HandlerEntry<T> entry = entries.get(i);
			try {
				if (failed) {
					entry.handler.onFailed();
				} else {
					entry.handler.onClosed();
				}
			} catch (final Exception e) {
				Log.w("mrd", "Exception occured during process handler:" + id);
				Log.w("mrd", "" + Arrays.toString(e.getStackTrace()));
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Returns this loader's still-registered slots to the shared table when it is collected,
		// which the GC retry in register relies on.
		for (final HandlerEntry<T> entry : entries) {
			freeSlot(entry.slot);
		}
		super.finalize();
	}

}
