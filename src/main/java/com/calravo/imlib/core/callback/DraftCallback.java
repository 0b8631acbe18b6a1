package com.calravo.imlib.core.callback;

/** The draft kept for a chat. */
public interface DraftCallback<T> {
    void onDraftLoaded(T draft);

    void onDraftFailed(int errorCode);

    void onDraftFailed(int errorCode, String errorMsg);
}
