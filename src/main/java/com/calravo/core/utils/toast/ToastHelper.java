package com.calravo.core.utils.toast;

import android.content.Context;

/**
 * The toasts under the name the web bridge uses.
 */
public class ToastHelper extends ToastUtils {
    public static void showText(Context context, String text) {
        show(context, text);
    }
}
