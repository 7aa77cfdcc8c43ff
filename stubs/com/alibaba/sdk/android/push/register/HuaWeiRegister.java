// Stand-in for Ali push's Huawei channel (com.alibaba.sdk.android.push.register.HuaWeiRegister):
// no vendor push service runs here, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
