// Stand-in for the Meiqia customer service SDK's client (MQManager): there is no customer service
// here, so it holds no messages and its unread list is always empty.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.c.j;

import java.util.Collections;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private static boolean loadingPaused;

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    /** Whether the client's message loading is paused while its chat screen is open. */
    public static void a(boolean paused) {
        loadingPaused = paused;
    }

    /** Hands the unread messages to the callback: none. */
    public void a(j callback) {
        callback.a(Collections.emptyList());
    }
}
