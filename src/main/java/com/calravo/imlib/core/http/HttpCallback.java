package com.calravo.imlib.core.http;

import com.calravo.core.exception.NetWorkError;

/** The answer of a request of the chat server, on the main thread. */
public interface HttpCallback<T> {
    void onSuccess(T response);

    void onFailure(NetWorkError netWorkError);
}
