/*
 * Returns the CHANNEL meta-data value from this app's manifest as text, looked up through the
 * package manager with GET_META_DATA.
 */
package com.priletor.core.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.priletor.core.BaseApplication;

/**
 * The channel this build was published on, from the manifest's "CHANNEL" meta-data.
 */
public class ChannelUtils {
    public static String getChannel() {
        try {
            ApplicationInfo info = BaseApplication.getContext().getPackageManager()
                    .getApplicationInfo(BaseApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        // Missing meta-data, a missing key or any lookup failure gives the empty string.
        return "";
    }
}
