package com.calravo.imlib.core.bean;

/**
 * The keys under which the app keeps the user's id and log-in token, which the IM reads.
 */
public class AppSPKeyInfo {
    private String userIdKey = "uid";
    private String authTokenKey = "token";

    public String getUserIdKey() {
        return userIdKey;
    }

    public String getAuthTokenKey() {
        return authTokenKey;
    }
}
