/*
 * Runs on the executor to fetch one stub's icon, then leaves the loader's task map and hands the
 * result to onContentLoaded under the stub's index.
 */
package unnamed;

final class ContentLoadTask implements Runnable {
	final IconLoader loader;
	private final IconStub stub;

	ContentLoadTask(final IconLoader loader, final IconStub stub) {
		this.loader = loader;
		this.stub = stub;
	}

	public final void run() {
	
		final AdItem content = stub.getIcon();
		loader.tasks.remove(this);
		loader.onContentLoaded(stub.index, content);
	}
}
