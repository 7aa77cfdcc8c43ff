package com.valvivio.common.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags that hold while a screen is open (a dialog showing, a request running). Destroying a
 * screen resets them all to false.
 */
public class AppStateManager {

    private static final Map<String, Boolean> STATES = new HashMap<>();

    private AppStateManager() {
    }

    public static synchronized void set(String state, boolean on) {
        STATES.put(state, on);
    }

    public static synchronized boolean is(String state) {
        Boolean on = STATES.get(state);
        return on != null && on;
    }

    public static synchronized void reset() {
        STATES.clear();
    }
}
