package unnamed;

/**
 * Told on the main thread when a request to the mobile backend has ended.
 */
public interface ApiCallback {

    /**
     * @param e null on success, otherwise the error
     */
    void onResponse(ApiException e);
}
