// Stand-in for the third-party sign-in helper (com.valvivio.thirdparty.auth): Weibo/QQ/WeChat
// sign-in cannot run here. saveToken keeps the token the app's server gave, with its expiry time,
// in the helper's own preferences, as the SDK's token keeper does.
package com.valvivio.thirdparty.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class ThirdPartyAuthHelper {
    private static final String PREFS_NAME = "thirdparty_auth";

    /**
     * @param expiresInMillis time left until the token expires; the absolute expiry time is kept
     */
    public static void saveToken(Context context, String uid, String token, long expiresInMillis) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putString("uid", uid)
                .putString("access_token", token)
                .putLong("expires_at", System.currentTimeMillis() + expiresInMillis)
                .apply();
    }
}
