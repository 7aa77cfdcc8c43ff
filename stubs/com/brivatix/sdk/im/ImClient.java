// Stand-in for the IM SDK client that MessageActivity starts with an app key and tells the user's
// profile: there is no IM SDK service here, so it keeps what it is told and sends nothing.
package com.brivatix.sdk.im;

import android.app.Application;
import android.content.Context;

public class ImClient {
    private static ImClient instance;

    private String appKey;
    private String[] userInfo;

    public static synchronized ImClient getInstance(Context context) {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    public void init(Application application, String appKey) {
        this.appKey = appKey;
    }

    public void updateUserInfo(String userId, String phone, String name, String avatar, String extra) {
        userInfo = new String[]{userId, phone, name, avatar, extra};
    }
}
