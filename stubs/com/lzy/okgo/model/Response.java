// Stand-in for OkGo (com.lzy.okgo): the answer handed to a callback (the body read as text).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
