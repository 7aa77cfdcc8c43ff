// Stand-in for the WeChat helper library (com.kongqw.wechathelper, its client class under the
// obfuscated name b_2): no WeChat app or server is reached here. a(Context) gives the one client,
// a(boolean) sets whether it logs.
package com.kongqw.wechathelper;

import android.content.Context;

public class b_2 {
    private static b_2 instance;

    private final Context context;
    private boolean logEnabled;

    private b_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** getInstance(context) */
    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2(context);
        }
        return instance;
    }

    /** setLogEnabled(enabled) */
    public b_2 a(boolean enabled) {
        logEnabled = enabled;
        return this;
    }
}
