package com.priletor.core.network.retrofit.convert;

/**
 * A server's answer that does not parse into the type asked for.
 */
public class StringJsonParseException extends RuntimeException {
    public StringJsonParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
