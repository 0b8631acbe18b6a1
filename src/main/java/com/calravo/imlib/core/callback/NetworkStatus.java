/*
 * The four states the IM reports for its connection.
 */
package com.calravo.imlib.core.callback;

public enum NetworkStatus {
    CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE
}
