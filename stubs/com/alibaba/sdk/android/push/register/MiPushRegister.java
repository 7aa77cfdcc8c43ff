// Stand-in for Ali push's Xiaomi channel (com.alibaba.sdk.android.push.register.MiPushRegister):
// no vendor push service runs here, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
    }
}
