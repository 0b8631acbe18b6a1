package com.calravo.imlib.core.callback;

/** The IM's log-ins: starting and ending, and a new log-in after the connection was lost. */
public interface LoginListener {
    void onLoginSuccess();
    void onLoginFailed(String reason);
    void onLoginStart();
    void onLoginEnd();
}
