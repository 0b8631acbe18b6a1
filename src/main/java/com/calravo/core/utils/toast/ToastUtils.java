/*
 * Shows toasts through several entry points that all end in show(Context, CharSequence) or
 * showLong. Both skip a null context or empty text, and a resource id is turned into a string
 * first and then goes through the same check.
 */
package com.calravo.core.utils.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short (or long) toast; an empty text shows nothing.
 */
public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showResource(Context context, int resId) {
        // With an int argument, Java picks show(Context, int) here, not the CharSequence overload.
        show(context, resId);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // An id that does not exist makes getString throw Resources.NotFoundException instead
            // of showing nothing.
            show(context, context.getString(resId));
        }
    }

    public static void showLong(Context context, CharSequence text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
