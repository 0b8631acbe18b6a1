package com.iss.httpclient.core;

/**
 * A request that failed: the cause and the HTTP status (0 when no answer came).
 */
public class HttpRequestException extends Exception {
    private final int code;

    public HttpRequestException(Exception cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
