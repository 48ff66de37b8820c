/*
 * Repeating task whose each run calls refresh on the second loader; IconLoader passes itself as
 * both.
 */
package unnamed;

final class RefreshTask implements Runnable {
	final IconLoader loader;
	private final IconLoader loader2;

	RefreshTask(final IconLoader loader, final IconLoader loader2) {
		this.loader = loader;
		this.loader2 = loader2;
	}

	public final void run() {
		loader2.refresh();
	}
}
