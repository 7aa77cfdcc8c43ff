// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the cache policy type requests take.
package com.lzy.okgo.cache.policy;

/** How a request reads and writes the cache; this stand-in keeps no cache, so none is applied. */
public interface CachePolicy<T> {
}
