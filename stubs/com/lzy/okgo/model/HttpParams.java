// Stand-in for OkGo (com.lzy.okgo): a set of request parameters handed to a request in one go.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public void put(String key, int value) {
        values.put(key, String.valueOf(value));
    }
}
