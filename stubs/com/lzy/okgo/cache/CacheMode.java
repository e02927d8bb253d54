// Stand-in for OkGo (com.lzy.okgo): the cache modes the app names on its requests.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always ask the server. */
    NO_CACHE,
    /** Named by the app; this stand-in keeps no cache and asks the server each time. */
    FIRST_CACHE_THEN_REQUEST
}
