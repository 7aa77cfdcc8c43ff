// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss.model;

/** A stored upload: the server's status, ETag, request id, and its callback answer. */
public class PutObjectResult {

    private final int statusCode;
    private final String eTag;
    private final String requestId;
    private final String serverCallbackReturnBody;

    public PutObjectResult(int statusCode, String eTag, String requestId, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.requestId = requestId;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }

    /** What the upload callback answered (JSON such as {"filename": ..., "url": ...}). */
    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}
