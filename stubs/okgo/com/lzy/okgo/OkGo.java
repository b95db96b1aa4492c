/*
 * Stand-in for OkGo, which no registry here serves: only the members that the app calls, handing
 * the requests on to OkHttp. Like OkGo it runs them off the main thread and calls back on it.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
