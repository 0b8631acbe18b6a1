/*
 * Reads the app's display label from the package manager, and gives "" for a null context or a
 * missing label.
 */
package com.priletor.basebusiness.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppInfoUtils {
	public static String getAppName(Context context) {
		if (context == null) {
			return "";
		}
		ApplicationInfo info = context.getApplicationInfo();
		CharSequence label = info.loadLabel(context.getPackageManager());
		return label == null ? "" : label.toString();
	}
}
