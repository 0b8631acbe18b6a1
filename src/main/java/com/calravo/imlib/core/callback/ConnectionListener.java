package com.calravo.imlib.core.callback;

/**
 * The IM's connection to its server: connected or lost, its errors, and each log-in's result (a
 * listener takes what it needs).
 */
public interface ConnectionListener {
    default void onConnected() {
    }

    default void onDisconnected() {
    }

    default void onError(int errorCode, String reason) {
    }

    default void onLoggedIn(boolean success) {
    }

    default void onConnectionError(int errorCode, String errorMessage) {
    }
}
