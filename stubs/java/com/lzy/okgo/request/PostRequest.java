/*
 * Stand-in for OkGo's request.PostRequest (see com.lzy.okgo.OkGo): collects form parameters,
 * posts them through OkHttp and hands the converted answer to the callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** A null value is left out of the form. */
    public PostRequest<T> params(String key, String value) {
        if (value != null) {
            form.add(key, value);
        }
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        OkGo.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Any status outside 200–299 goes to onError here, whereas OkGo treats only
                    // 404 and 5xx as errors and converts other bodies.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(new Response<>(body, null)));
                } catch (Throwable e) {
                    deliverError(main, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(Handler main, final AbsCallback<T> callback, final Throwable e) {
        main.post(() -> callback.onError(new Response<>(null, e)));
    }
}
