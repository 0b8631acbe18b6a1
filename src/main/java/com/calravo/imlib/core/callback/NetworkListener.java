package com.calravo.imlib.core.callback;

/** The state of the IM's connection. */
public interface NetworkListener {
    void onNetworkStatus(NetworkStatus status);
}
