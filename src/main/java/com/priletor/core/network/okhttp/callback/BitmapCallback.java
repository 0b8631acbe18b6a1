package com.priletor.core.network.okhttp.callback;

import android.graphics.Bitmap;

import okhttp3.Call;

/**
 * Hears, on the main thread, the picture a request fetched or why it failed.
 */
public abstract class BitmapCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Bitmap response, int id);
}
