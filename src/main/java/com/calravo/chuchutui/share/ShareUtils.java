package com.calravo.chuchutui.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calravo.chuchutui.AppComponent;

/**
 * What sharing keeps between calls: the text of the last multi-image share (WeChat takes it from
 * the clipboard) and the push token the client info reports.
 */
public class ShareUtils {
    private static final String KEY_DESCRIPTION = "share_description";
    private static final String KEY_XINGE_TOKEN = "xinge_token";

    public static void saveDescription(Context context, String description) {
        AppComponent.getInstance().getPreferences().putString(KEY_DESCRIPTION, description);
    }

    public static String getDescription(Context context) {
        return AppComponent.getInstance().getPreferences().getString(KEY_DESCRIPTION, "");
    }

    public static String getXingeToken(Context context) {
        return AppComponent.getInstance().getPreferences().getString(KEY_XINGE_TOKEN, "");
    }

    /**
     * The share text is shown, as WeChat will need it pasted.
     */
    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
