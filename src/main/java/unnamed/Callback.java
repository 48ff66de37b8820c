/*
 * A generic one-method listener that receives the list of items of type T that a search found.
 */
package unnamed;

import java.util.List;

/**
 * Told on the main thread of the records a search has found.
 */
public interface Callback<T> {

    void onLoaded(List<T> list);
}
