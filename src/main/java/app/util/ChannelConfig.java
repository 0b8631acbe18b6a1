/*
 * Reads the DZSDK_SVN_VERSION manifest meta-data once, on the first getInstance call, and keeps it
 * in a shared instance.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The build's channel settings from the manifest's meta-data: the source version it was built from.
 */
public class ChannelConfig {
    private static ChannelConfig instance;
    /**
     * Stays empty when the meta-data key is absent or reading it fails.
     */
    private String svnVersion = "";

    public static synchronized ChannelConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelConfig();
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("DZSDK_SVN_VERSION") != null) {
                    // String.valueOf turns a value of any type, such as one read as a number, into
                    // text.
                    instance.svnVersion = String.valueOf(info.metaData.get("DZSDK_SVN_VERSION"));
                }
            } catch (Exception ignored) {
            }
        }
        return instance;
    }

    public String getSvnVersion() {
        return svnVersion;
    }
}
