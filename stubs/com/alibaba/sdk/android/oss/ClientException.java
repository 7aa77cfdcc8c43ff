// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss;

/** A failure on the client side: no credentials, no connection, a cancelled task. */
public class ClientException extends Exception {

    private final boolean canceled;

    public ClientException(String message) {
        this(message, null, false);
    }

    public ClientException(String message, Throwable cause) {
        this(message, cause, false);
    }

    public ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        this.canceled = canceled;
    }

    public boolean isCanceledException() {
        return canceled;
    }
}
