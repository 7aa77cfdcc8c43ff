// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the cache modes callers name.
package com.lzy.okgo.cache;

/**
 * How a request uses the response cache. This stand-in keeps no cache, so every mode goes to the
 * network; callers only ever choose NO_CACHE.
 */
public enum CacheMode {
    NO_CACHE
}
