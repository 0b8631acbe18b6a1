/*
 * Independent system helpers: they check whether an Intent has a default activity, read total RAM
 * from /proc/meminfo, test a ROM version property through a getprop subprocess, and restore full
 * window opacity. The methods share no state.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tormedex.utils.AppLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemUtils2 {

    /**
     * 判断intent能否解析
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT, as
            // startActivity needs. A result without activity or package info, or any exception,
            // counts as unresolvable.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo != null && resolveInfo.activityInfo != null &&
                    resolveInfo.activityInfo.packageName != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取系统的总内存大小
     */
    public static long getTotalMemorySize() {
        long memoryTotalSize = 0;
        BufferedReader bufferedReader = null;
        try {
            // Only the first line is read, e.g. "MemTotal:  3882456 kB". The text between the
            // colon and the first lowercase k, trimmed, is kilobytes, and integer division by 1024
            // gives megabytes, here 3791.
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String memoryTotalSizeDesc = bufferedReader.readLine();
            if (!TextUtils.isEmpty(memoryTotalSizeDesc)) {
                AppLogger.logObject("getMemoryTotalSize:" + memoryTotalSizeDesc);
                memoryTotalSize = Integer.parseInt(
                        memoryTotalSizeDesc.substring(memoryTotalSizeDesc.indexOf(':') + 1,
                                memoryTotalSizeDesc.indexOf('k')).trim()) / 1024;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays 0 when the file cannot be read or its first line is empty.
        return memoryTotalSize;
    }


    public static boolean isMiuiRom() {
        Runtime runtime = Runtime.getRuntime();
        BufferedReader reader = null;
        String version;
        java.lang.Process process = null;
        try {
            // Runs getprop as a child process and reads its first output line; a null line makes
            // contains throw, and the catch turns that into false.
            process = runtime.exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()),
                    1024);
            version = reader.readLine();
            // Only version names containing V8, V9 or V10 count; any other value gives false.
            if (version.contains("V8") || version.contains("V9") || version.contains("V10")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            // The reader is closed and the process destroyed on every path, including the early
            // returns.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }


    public static void resetWindowAlpha(Activity activity) {
        if (activity == null) {
            return;
        }
        // The changed attributes are passed back through setAttributes so the window applies alpha
        // 1, fully opaque.
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

}
