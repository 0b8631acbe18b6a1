package com.calravo.chuchutui.permission;

import android.content.Context;

/**
 * The permission check under the name the web bridge uses.
 */
public class PermissionUtils {
    public static boolean checkPermissions(Context context, String[] permissions) {
        return PermissionHelper.hasPermissions(context, permissions);
    }
}
