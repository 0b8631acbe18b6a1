package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's own settings and account state, in its preferences file.
 */
public class UserPrefs {
    private static UserPrefs instance;
    private final SharedPreferences preferences;

    private UserPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("reader_user_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    /**
     * 1: night mode.
     */
    public int getNightMode() {
        return preferences.getInt("night_mode", 0);
    }

    public boolean isLogin() {
        return preferences.getBoolean("is_login", false);
    }
}
