/*
 * Stand-in for OkGo's response (see OkGo.java): the converted body or the failure, and the
 * headers when the server answered.
 */
package com.lzy.okgo.model;

import okhttp3.Headers;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final Headers headers;

    private Response(T body, Throwable exception, Headers headers) {
        this.body = body;
        this.exception = exception;
        this.headers = headers == null ? Headers.of() : headers;
    }

    public static <T> Response<T> success(T body, Headers headers) {
        return new Response<>(body, null, headers);
    }

    public static <T> Response<T> error(Throwable exception, Headers headers) {
        return new Response<>(null, exception, headers);
    }

    public T body() {
        return body;
    }

    public Headers headers() {
        return headers;
    }

    public Throwable getException() {
        return exception;
    }
}
