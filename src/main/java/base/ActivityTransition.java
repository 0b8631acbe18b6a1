package base;

import android.app.Activity;
import android.content.Context;

import com.ishugui.R;

/**
 * A reader screen that shows a progress dialog while it starts another; showActivity gives the
 * started screen its opening animation.
 */
public interface ActivityTransition {
    void showDialog();

    void showDialog(String message);

    void dissMissDialog();

    static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.fade_out);
        }
    }
}
