package com.priletor.basebusiness.mvp;

import android.os.Bundle;

import com.priletor.core.network.retrofit.RetrofitClient;

/**
 * A business model on the app's HTTP client; a subclass names its request path where it has one.
 */
public class BusinessModel<C, R> extends BaseModel<C, R> {
    protected RetrofitClient retrofitClient;

    /**
     * Takes the screen's arguments; true when they are usable.
     */
    public boolean onInitArguments(Bundle arguments) {
        return arguments != null;
    }

    public String getRequestPath() {
        return null;
    }
}
