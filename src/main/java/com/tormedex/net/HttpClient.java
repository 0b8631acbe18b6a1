/*
 * Performs blocking HTTP GETs and form POSTs over one shared OkHttp client and returns each
 * response body as a string. Each response's date header is compared with the local clock and the
 * difference is passed to TimeSync, so every call also updates the clock offset. The map overload
 * of post serializes its map to JSON and delegates to the string form, and all calls block the
 * calling thread until the body is read.
 */
package com.tormedex.net;

import android.text.TextUtils;

import com.tormedex.utils.AppLogger;
import com.tormedex.utils.JsonUtil;
import com.tormedex.utils.TimeSync;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

public class HttpClient {

    public static String TAG = "IshuguiRequest.ok";

    private static volatile HttpClient instance = null;
    OkHttpClient client = null;

    /**
     * Lazily builds one shared client under the class lock, published only once built; every get
     * and post reuses it.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    HttpClient built = new HttpClient();
                    // Timeouts are 15 seconds to connect, 10 seconds per write and 30 seconds per
                    // read.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .addInterceptor(new com.priletor.core.network.ServerOverride());


                    // The extra interceptor is added only if ClientHook.enabled is already true
                    // when the shared client is first built; later changes do not affect it.
                    if (ClientHook.enabled) {
                        builder.addInterceptor(ClientHook.create());
                    }

                    built.client = builder.build();
                    instance = built;
                }
            }
        }
        return instance;
    }

    public String get(String url, boolean gzip, Object tag) throws Exception {
        Request.Builder requestBuilder = new Request.Builder();

        // A null tag leaves the request untagged; otherwise it is attached as the OkHttp request
        // tag.
        if (tag != null) {
            requestBuilder.tag(tag);
        }

        if (AppLogger.isDebug()) {
            AppLogger.log(TAG, "isGzip：" + gzip + " " + url);
        }

        requestBuilder.url(url);
        Request request = requestBuilder.build();

        // execute blocks; network failures propagate as exceptions, and the body is read whatever
        // the status code.
        Response response = client.newCall(request).execute();

        String dateTxt = response.header("date");
        if (!TextUtils.isEmpty(dateTxt)) {
            long localTime = System.currentTimeMillis();
            // Date.parse throws IllegalArgumentException on an unparsable header; with server
            // 1,000,005,000 ms and local 1,000,000,000 ms, TimeSync.adjust receives 5000.
            long server = Date.parse(dateTxt);
            TimeSync.adjust(server - localTime);
        }

        byte[] tabs = response.body().bytes();
        // Decoded with the platform default charset.
        return new String(tabs);
    }

    public String post(String url, String callName, String jsonValue, boolean gzip, Object tag) throws Exception {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        // The payload and call name travel as form fields json and call, which FormBody
        // URL-encodes.
        formBodyBuilder.add("json", jsonValue);
        formBodyBuilder.add("call", callName);

        if (AppLogger.isDebug()) {
            AppLogger.log(TAG, "isGzip：" + gzip + " " + url + "?call=" + callName + "&json=" + jsonValue);
        }

        Request.Builder requestBuilder = new Request.Builder();

        if (tag != null) {
            requestBuilder.tag(tag);
        }

        requestBuilder.url(url);

        requestBuilder.post(formBodyBuilder.build());


        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();

        String dateTxt = response.header("date");
        if (!TextUtils.isEmpty(dateTxt)) {
            long localTime = System.currentTimeMillis();
            long server = Date.parse(dateTxt);
            TimeSync.adjust(server - localTime);
        }

        byte[] tabs = response.body().bytes();
        return new String(tabs);
    }

    /**
     * Serializes param with JsonUtil and sends it through the string overload, so the same form
     * fields and clock adjustment apply.
     */
    public String post(String url, String callName, HashMap<String, Object> param, boolean gzip, Object tag) throws Exception {
        String json = JsonUtil.toJson(param);
        return post(url, callName, json, gzip, tag);
    }
}
