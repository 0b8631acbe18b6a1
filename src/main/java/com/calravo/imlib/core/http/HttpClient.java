/*
 * Sends each request as a POST and delivers its result to an HttpCallback on the main thread.
 * request picks the body type: if any value is a File it builds a multipart form, otherwise a
 * URL-encoded form, skipping null values in both. The call runs asynchronously on OkHttp's
 * threads; a network failure, a non-2xx answer or unparsable JSON goes through fail, and a parsed
 * object goes to onSuccess, each posted to mainHandler so callbacks may touch views.
 */
package com.calravo.imlib.core.http;

import android.os.Handler;
import android.os.Looper;

import com.calravo.core.exception.NetWorkError;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The IM's requests of the chat server: a form POST (multipart when a value is a file) whose JSON
 * answer is read into the given class and handed back on the main thread.
 */
public class HttpClient {
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public <T> void request(String url, Map<String, ?> params, final Class<T> cls, final HttpCallback<T> callback) {
        RequestBody body;
        // One File among the values makes the whole body multipart; e.g. {file: photo.jpg, uid: 7}
        // sends two parts, with uid as a text part.
        if (params.values().stream().anyMatch(value -> value instanceof File)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (entry.getValue() != null) {
                    // Non-file values become text parts through String.valueOf, so an Integer 5 is
                    // sent as 5.
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = form.build();
        }
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors carry code 0 and the exception's message, which becomes the text
                // null when the exception has none.
                fail(callback, new NetWorkError(0, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once before the status check, so an error answer's text becomes
                // the NetWorkError message.
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    fail(callback, new NetWorkError(response.code(), text));
                    return;
                }
                final T result;
                try {
                    // Missing fields are left at their defaults and an empty body yields null,
                    // which reaches onSuccess; malformed JSON throws and is reported as a failure
                    // with the HTTP code.
                    result = new Gson().fromJson(text, cls);
                } catch (RuntimeException e) {
                    fail(callback, new NetWorkError(response.code(), "bad answer: " + e.getMessage()));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    private void fail(final HttpCallback<?> callback, final NetWorkError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
