package com.priletor.microshop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Helpers of the shop's sharing.
 */
public class ShareUtils {
    /** Tells the gallery about saved pictures, so they show there. */
    public static void refreshGallery(Context context, List<File> files) {
        if (context == null || files == null) {
            return;
        }
        for (File file : files) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
