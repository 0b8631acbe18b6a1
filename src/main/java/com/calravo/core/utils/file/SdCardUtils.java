package com.calravo.core.utils.file;

import android.os.Environment;

public class SdCardUtils {
    /** Whether the external storage is mounted for reading and writing. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
