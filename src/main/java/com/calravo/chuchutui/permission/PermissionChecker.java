package com.calravo.chuchutui.permission;

import android.os.Build;

public class PermissionChecker {
	/**
	 * True below Android 6.0, where permissions are granted at install and cannot be requested at
	 * runtime, so callers only check them.
	 */
	public static boolean needsCustomCheck() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	}

	public static boolean needRuntimePermission() {
		return !needsCustomCheck();
	}
}
