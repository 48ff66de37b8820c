package unnamed;

/** 広告の表示・非表示時に実行される。
 */
public interface AdListener<T> {
    /** Call back when the advertisement is successfully delivered.
     *
     * @see #onFailed
     */
    public void onLoaded( T object, AdItem ad );

    /** Call back when the Ad delivery fails.
     *
     * @see #onLoaded
     */
    public void onFailed();

    /** Call back when a user taps on the close button.
     *
     * @see #onFailed
     */
    public void onClosed();

}//END class
