package com.valvivio.video.utils;

import android.content.Context;

import com.valvivio.video.prefs.UserPrefs;

/**
 * Ends what a previous sign-out left behind once a session is valid again.
 */
public class SessionCleaner {

    /** Set by a sign-out; while set, the splash screen does not restore the session. */
    public static final String KEY_IS_LOGOUT = "is_logout";

    private SessionCleaner() {
    }

    /**
     * Marks the store as signed in and clears the sign-out flag.
     */
    public static void onLogin(Context context) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        prefs.putBoolean(KEY_IS_LOGOUT, false);
        prefs.setLogin(true);
    }
}
