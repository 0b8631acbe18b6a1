/*
 * Holds app-wide static state: the application context and class, a cached day/night mode read
 * lazily from user preferences, and a switch that turns debug output on or off in three logging
 * and reporting helpers. appContext must be assigned before isNightMode can read preferences, and
 * until then it reports day. initDebugMode does its file check on a background thread through
 * BackgroundTask and returns at once.
 */
package com.tormedex;

import android.content.Context;
import android.os.Environment;

import com.tormedex.net.BackgroundTask;
import com.tormedex.utils.AppLogger;
import com.dalreren.recharge.utils.PayLog;
import com.ishugui.R;

import java.io.File;

import app.util.ReportUtil;
import app.util.StorageUtil;
import app.util.UserPrefs;

public class AppConst {

    public enum MODE_DAY_NIGHT {
        DAY_UNDEF, DAY_MODE, NIGHT_MODE
    }

    /**
     * DAY_UNDEF means preferences have not been read yet; isNightMode replaces it on its first
     * call with a context and does not re-read it unless this field is reset to DAY_UNDEF.
     */
    public static MODE_DAY_NIGHT dayNightMode = MODE_DAY_NIGHT.DAY_UNDEF;

    public static Context appContext;
    public static Class appClass;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isNightMode() {
        if (dayNightMode == MODE_DAY_NIGHT.DAY_UNDEF && appContext != null) {
            // A stored value of 1 selects night; any other value, for example 0, selects day.
            dayNightMode = 1 == UserPrefs.getInstance(appContext).getNightMode() ? MODE_DAY_NIGHT.NIGHT_MODE : MODE_DAY_NIGHT.DAY_MODE;
        }

        return dayNightMode == MODE_DAY_NIGHT.NIGHT_MODE ? true : false;
    }

    public static void initDebugMode() {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {

                boolean isDebug = false;
                // Debug is on only when a file or directory named dz exists at the root of
                // external storage; with no card available it stays off.
                if (StorageUtil.isSdcardAvailable()) {
                    String debugFlagPath = Environment.getExternalStorageDirectory() + File.separator + "dz";
                    File debugFlagFile = new File(debugFlagPath);
                    isDebug = debugFlagFile.exists();
                }
                // Both branches set all three helpers, so calling this again turns debug back off
                // once the flag file is gone.
                if (isDebug) {
                    ReportUtil.setDebug(true);
                    AppLogger.setDebug(true);
                    PayLog.setDebugMode(true);
                } else {
                    ReportUtil.setDebug(false);
                    AppLogger.setDebug(false);
                    PayLog.setDebugMode(false);
                }
            }
        });
    }

    public static String getAppName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }

}
