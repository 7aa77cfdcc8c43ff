package com.brivatix.network.manager;

import android.content.Context;

import com.lzy.okgo.OkGo;

/** The app's network requests as a whole. */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager get(Context context) {
        return INSTANCE;
    }

    /** Drops every request on its way, so that no answer of the ending session is delivered. */
    public void clear() {
        OkGo.getInstance().cancelAll();
    }
}
