package com.calravo.core.exception;

/**
 * A failed request: its HTTP code (0 when no answer came) and why.
 */
public class NetWorkError extends Exception {
    private final int code;

    public NetWorkError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
