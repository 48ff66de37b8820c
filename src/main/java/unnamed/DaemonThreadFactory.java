/*
 * Marks each executor thread as a daemon, so queued work does not block process exit.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {
	public final Thread newThread(final Runnable r) {
		final Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	}
}
