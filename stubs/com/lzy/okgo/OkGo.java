package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

/**
 * Stand-in for the OkGo HTTP library, which no registry here serves: only what the app calls,
 * handed on to OkHttp.
 */
public final class OkGo {

    private OkGo() {
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
