// Stand-in for OkGo (com.lzy.okgo): the cache modes the app names on its requests.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always ask the server. */
    NO_CACHE,
    /** Keep the last body under the request's cacheKey, and still ask the server each time. */
    FIRST_CACHE_THEN_REQUEST
}
