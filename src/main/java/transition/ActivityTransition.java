package transition;

import android.app.Activity;
import android.content.Context;

/**
 * The reader's page change: a page opened from an Activity fades in.
 */
public class ActivityTransition {

    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
