/*
 * Callable that, when called, returns CallUtils.execute applied to the source's input.
 */
package unnamed;

import java.util.concurrent.Callable;

final class SessionCallable implements Callable {
	final DeferredCall source;

	SessionCallable(DeferredCall source) {
		this.source = source;
	}

	public final Object call() { return CallUtils.execute(source.input); }
}
