package app.util;

import android.content.Context;

/**
 * The review switch: while it is on ("dz.sp.app.review" "1" in the preferences), the recharge
 * screen shows no batch-order box and no result dialog.
 */
public class AppStateChecker {
    private static final AppStateChecker INSTANCE = new AppStateChecker();

    public static AppStateChecker getInstance() {
        return INSTANCE;
    }

    public boolean check(Context context) {
        return "1".equals(UserPrefs.getInstance(context).getString("dz.sp.app.review"));
    }
}
