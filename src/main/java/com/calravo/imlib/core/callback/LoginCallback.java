package com.calravo.imlib.core.callback;

/** The end of a log-in to the IM. */
public interface LoginCallback {
    void onSuccess();

    void onFailure(int code, String reason);
}
