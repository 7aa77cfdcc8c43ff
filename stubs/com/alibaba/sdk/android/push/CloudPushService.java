// Stand-in for Ali push (com.alibaba.sdk.android.push.CloudPushService).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** The device id given at registration; empty until a registration succeeds. */
    String getDeviceId();

    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);
}
