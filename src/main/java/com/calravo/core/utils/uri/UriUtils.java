package com.calravo.core.utils.uri;

import android.net.Uri;
import android.text.TextUtils;

/** A Uri as text and back; empty text is no Uri. */
public class UriUtils {
    public static Uri stringToUri(String text) {
        return TextUtils.isEmpty(text) ? null : Uri.parse(text);
    }

    public static String uriToString(Uri uri) {
        return uri == null ? "" : uri.toString();
    }
}
