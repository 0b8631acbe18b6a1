package app.util;

import android.os.Environment;

/**
 * Whether the shared external storage can be used.
 */
public class StorageUtil {
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
