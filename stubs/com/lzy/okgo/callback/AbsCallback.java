package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's callback: turns OkHttp's answer into T, then receives it.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * OkGo's callback also has onError; this stub has none.
     */
    public abstract void onSuccess(Response<T> response);
}
