// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/** The object storage client. */
public interface OSS {

    /**
     * Uploads a file in the background; the callback (and the request's progress callback) is
     * called on the upload thread.
     */
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                 OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);
}
