package unnamed;

import java.util.concurrent.Callable;

/**
 * Stand-in for the wall-ad library's deferred call: holds the work to run later.
 */
final class DeferredCall {
	Callable<?> input;
}
