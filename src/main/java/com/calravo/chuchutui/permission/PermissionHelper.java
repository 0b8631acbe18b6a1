/*
 * Reports whether every listed permission is granted to the context, checking each through the
 * support library's permission check.
 */
package com.calravo.chuchutui.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context == null) {
			return false;
		}
		// Stops at the first permission not granted; an empty list returns true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
