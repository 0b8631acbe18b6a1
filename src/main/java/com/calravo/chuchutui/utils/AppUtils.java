/*
 * Static helpers for the current package name, the current process name, whether this process is
 * in the foreground, and URL decoding. They return an empty string, false or the input itself
 * instead of throwing when the platform gives nothing usable.
 */
package com.calravo.chuchutui.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.priletor.core.ContextHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class AppUtils {
	public static String getPackageName() {
		Context context = ContextHolder.getContext();
		// With no context held yet, the package name is an empty string, not null.
		return context == null ? "" : context.getPackageName();
	}

	/**
	 * The name of this process (from /proc/self/cmdline before Android 9); never null.
	 */
	public static String getCurrentProcessName() {
		// From API 28 the platform reports the name directly, so /proc is read only on older
		// versions.
		if (Build.VERSION.SDK_INT >= 28) {
			String name = Application.getProcessName();
			return name == null ? "" : name;
		}
		InputStream in = null;
		try {
			in = new FileInputStream("/proc/self/cmdline");
			// Only the first 256 bytes are read, so a longer name is cut at that length.
			byte[] buffer = new byte[256];
			int len = in.read(buffer);
			int end = 0;
			// cmdline separates arguments with NUL bytes, so the name ends at the first one; for
			// "com.app:push\0" the result is "com.app:push". An empty read returns -1, which
			// leaves end at 0 and yields "".
			while (end < len && buffer[end] != 0) {
				end++;
			}
			return new String(buffer, 0, end, "UTF-8").trim();
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static boolean isAppForeground(Context context) {
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid) {
				// The answer comes from the first entry matching this pid; no match yields false.
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * Returns the URL-decoded (UTF-8) string, or the input unchanged when it cannot be decoded.
	 */
	public static String decodeUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			return URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			// Malformed escapes such as "%zz" make decode throw, so the original string is
			// returned.
			return url;
		}
	}
}
