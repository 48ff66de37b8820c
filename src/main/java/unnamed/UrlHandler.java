/*
 * Single-method callback, so a lambda can implement it.
 */
package unnamed;

/**
 * Opens a landing URL for IconLoader; UrlOpener hands it to the browser.
 */
interface UrlHandler {
	void open(String url);
}
