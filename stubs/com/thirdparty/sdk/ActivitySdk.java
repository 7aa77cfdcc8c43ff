// Stand-in for a third-party activity-tracking SDK (com.thirdparty.sdk.ActivitySdk): no service is
// reached here. init keeps the application context.
package com.thirdparty.sdk;

import android.content.Context;

public class ActivitySdk {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
