package com.valvivio.video.net;

/**
 * Callback of ApiClient's instance calls (with(context) / getInstance(context)). Called on the
 * main thread: onSuccess with the reply's retinfo parsed into the call's result type, onError
 * with the retval of a server error, onFailure with the message of a request that got no usable
 * answer.
 *
 * @param <T> the result type (each ApiClient method names the type it delivers)
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T result);

    /** No usable answer (no connection, an HTTP error, a reply that does not parse). */
    public void onFailure(String message) {
        if (showSystemErrorToast()) {
            NetErrorHandler.handleFailure(message);
        }
    }

    /** A server error: the reply's retval (its error code). */
    public void onError(String errorCode) {
        if (showSystemErrorToast()) {
            NetErrorHandler.handleError(errorCode);
        }
    }

    /** Whether the default onError/onFailure show the error as a toast. */
    public boolean showSystemErrorToast() {
        return true;
    }
}
