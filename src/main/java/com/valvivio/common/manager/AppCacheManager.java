package com.valvivio.common.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects that screens share while they are open (kept in memory only). A screen that is
 * destroyed clears it, so nothing outlives the screens that put it there.
 */
public class AppCacheManager {

    private static final Map<String, Object> CACHE = new HashMap<>();

    private AppCacheManager() {
    }

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
