package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's value callback (see TIMManager). */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
