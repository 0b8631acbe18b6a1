package com.calravo.imlib.core.util;

import com.calravo.core.exception.NetWorkError;

/**
 * A failed request's code and text for the IM's callbacks.
 */
public class ErrorUtils {
    public static int getErrorCode(NetWorkError error) {
        return error == null ? 0 : error.getCode();
    }

    public static String getErrorMessage(NetWorkError error) {
        return error == null ? "" : String.valueOf(error.getMessage());
    }
}
