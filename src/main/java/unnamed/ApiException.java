/*
 * Carries a backend error code alongside the usual exception message; the code is fixed at
 * construction and public so callers can compare it.
 */
package unnamed;

/**
 * An error answered by the mobile backend, or met on the way to it (code E000001).
 */
public final class ApiException extends Exception {

    /** The backend's error code, e.g. "E409001". */
    public final String errorCode;

    public ApiException(final String errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
