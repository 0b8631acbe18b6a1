package com.calravo.imlib.core.callback;

/** The IM's connection to its server. */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onError(int errorCode, String reason);
}
