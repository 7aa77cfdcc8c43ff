// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** A running upload: it can be cancelled, waited for, or asked for its result. */
public class OSSAsyncTask<T> {

    private volatile Future<T> future;
    private volatile boolean canceled;
    private volatile okhttp3.Call call;

    public OSSAsyncTask() {
    }

    public void setFuture(Future<T> future) {
        this.future = future;
    }

    /** The HTTP call now running for this task (replaced on a retry). */
    public void setCall(okhttp3.Call call) {
        this.call = call;
        if (canceled && call != null) {
            call.cancel();
        }
    }

    /** Stops the upload; the task's callback gets onFailure with a cancelled ClientException. */
    public void cancel() {
        canceled = true;
        okhttp3.Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return future != null && future.isDone();
    }

    public void waitUntilFinished() {
        try {
            if (future != null) {
                future.get();
            }
        } catch (Exception ignored) {
            // The outcome is reported to the callback.
        }
    }

    /** Waits for the upload and returns its result; throws what made it fail. */
    public T getResult() throws Exception {
        try {
            return future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
