// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss;

/** The storage server refused the request: its HTTP status and what it answered. */
public class ServiceException extends Exception {

    private final int statusCode;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.rawMessage = rawMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
