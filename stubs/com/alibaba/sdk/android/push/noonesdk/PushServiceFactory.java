// Stand-in for Ali push (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory): the Ali cloud
// channel cannot be reached here, so registration answers a failure on the main thread and the
// device id stays empty.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    /** The SDK's error code for a channel that cannot be reached. */
    static final String ERROR_NETWORK = "network_unavailable";

    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new LocalPushService();
        }
    }

    /** Null before init, as in the SDK. */
    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private int logLevel;

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(ERROR_NETWORK,
                        "Ali push channel is not available"));
            }
        }
    }
}
