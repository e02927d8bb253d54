// Stand-in for OkGo (com.lzy.okgo): what every request holds (url, parameters, headers, tag, cache mode)
// and how it runs: built into an OkHttp request, queued on OkGo's OkHttpClient, answered on the main
// thread. The cache mode and key are accepted; every mode asks the server.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R params(String key, long value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.putAll(httpParams.values);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Ignored here, unlike OkGo itself, which honours the mode and can, for example, answer from
     * its cache when the network request fails.
     */
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    /** The OkHttp request for this url and these parameters (headers and tag are added by execute). */
    protected abstract okhttp3.Request.Builder build();

    /**
     * At most one of onSuccess or onError is called here, on the main thread, whereas OkGo itself
     * also calls the callback's onStart before the request and onFinish after the result.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder;
        try {
            builder = build();
        } catch (RuntimeException e) {
            deliver(null, callback, new Response<T>(null), false);
            return;
        }
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().entrySet()) {
            if (h.getValue() != null) builder.header(h.getKey(), h.getValue());
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getValue() != null) builder.header(h.getKey(), h.getValue());
        }
        if (tag != null) builder.tag(tag);
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, new Response<T>(null), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    if (code == 404 || code >= 500) {
                        deliver(call, callback, new Response<T>(null), false);
                        return;
                    }
                    T body = callback.convertResponse(response);
                    deliver(call, callback, new Response<T>(body), true);
                } catch (Exception e) {
                    deliver(call, callback, new Response<T>(null), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Hands the answer to the callback on the main thread, unless the call was cancelled or init ran again meanwhile. */
    private static <T> void deliver(final Call call, final Callback<T> callback, final Response<T> response,
                                    final boolean success) {
        final int application = OkGo.getInstance().application();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled() || application != OkGo.getInstance().application()) return;
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
