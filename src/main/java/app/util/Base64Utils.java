/*
 * Encodes a string's bytes, taken in the platform default charset, as Base64 text; the DEFAULT
 * flag adds line breaks and a trailing newline.
 */
package app.util;

import android.util.Base64;

/**
 * base64工具类
 */

public class Base64Utils {

    public static String encodeBase64(String str) {
        byte[] data = Base64.encode(str.getBytes(), Base64.DEFAULT);
        return new String(data);
    }

}
