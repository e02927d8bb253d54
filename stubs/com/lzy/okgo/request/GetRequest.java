// Stand-in for OkGo (com.lzy.okgo): a GET request; its parameters go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Builds a GET that adds each parameter to the url's query string.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, Object> p : params.entrySet()) {
            urlBuilder.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
        }
        return new okhttp3.Request.Builder().url(urlBuilder.build()).get();
    }
}
