package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's POST request: an empty-bodied POST through OkHttp, whose successful answer
 * the callback converts off the main thread and receives on it.
 */
public class PostRequest<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;

    public PostRequest(String url) {
        this.url = url;
    }

    public void execute(final AbsCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged here, whereas OkGo passes them to the callback's
                // onError.
                Log.e("OkGo", "POST " + url, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Log.e("OkGo", "POST " + url + " -> " + response.code());
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new com.lzy.okgo.model.Response<>(body)));
                } catch (Throwable e) {
                    Log.e("OkGo", "POST " + url, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
