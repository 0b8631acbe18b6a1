/*
 * Fetches an image by GET on one lazily built OkHttp client that passes each request through
 * ServerOverride, and reports the result to a BitmapCallback. get returns a GetBuilder that only
 * stores the URL, build wraps that URL in a RequestCall, and execute queues the call. Each outcome
 * is posted to a Handler on the main Looper, so callbacks never run on OkHttp's threads.
 */
package com.priletor.core.network.okhttp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.priletor.core.network.ServerOverride;
import com.priletor.core.network.okhttp.callback.BitmapCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests on one shared client: {@code get().url(u).build().execute(callback)} fetches
 * in the background and answers on the main thread.
 */
public class OkHttpUtils {
    private static OkHttpClient client;
    /**
     * Created when the class loads and bound to the main Looper, so every posted Runnable runs on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * synchronized so concurrent first calls build only one client, which every RequestCall then
     * shares.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new ServerOverride())
                    .build();
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    public static class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        public void execute(final BitmapCallback callback) {
            Request request;
            // A null or malformed URL makes Request.Builder throw. The error is still posted to
            // the callback, with a null Call, instead of being thrown to the caller.
            try {
                request = new Request.Builder().url(url).build();
            } catch (final Exception e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e, 0);
                    }
                });
                return;
            }
            client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    // A non-2xx code, a missing body or bytes BitmapFactory cannot decode each
                    // leave bitmap null, and that is reported as an error carrying the code; for
                    // example, a 404 gives "no picture, HTTP 404".
                    final Bitmap bitmap = response.isSuccessful() && response.body() != null
                            ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    final int code = response.code();
                    // The body is decoded and the code read before close, because the stream
                    // cannot be read afterwards.
                    response.close();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) {
                                callback.onError(call, new IOException("no picture, HTTP " + code), 0);
                            } else {
                                callback.onResponse(bitmap, 0);
                            }
                        }
                    });
                }
            });
        }
    }
}
