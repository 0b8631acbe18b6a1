/*
 * Shows short toasts with the app's context and posts each one to the main looper, so any thread
 * may call it; every other method forwards to showToast(String).
 */
package com.iss.view.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormedex.AppConst;

/**
 * The reader's toasts, shown on the main thread from any thread.
 */
public class CommonUtil {

    public static void showToast(final String msg) {
        // With no app context, or with a null or empty message, nothing is posted.
        if (AppConst.appContext == null || msg == null || msg.length() == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppConst.appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId) {
        if (AppConst.appContext != null) {
            // The resource is turned into text first, then goes through the same empty check.
            showToast(AppConst.appContext.getString(resId));
        }
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showTips(String msg) {
        showToast(msg);
    }
}
