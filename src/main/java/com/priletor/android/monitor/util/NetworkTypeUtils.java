package com.priletor.android.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priletor.android.monitor.MonitorSdk;

/**
 * The networks a kind of record may be uploaded on: UPLOAD_ANY, or UPLOAD_WIFI for Wi-Fi only.
 */
public class NetworkTypeUtils {
    public static final int UPLOAD_ANY = 0;
    public static final int UPLOAD_WIFI = 1;

    public static boolean isUploadAllowed(int uploadNetworkType) {
        return uploadNetworkType != UPLOAD_WIFI || "WIFI".equals(getNetworkType(MonitorSdk.getContext()));
    }

    /**
     * The active network's type name (WIFI, MOBILE, ...), or NONE.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
