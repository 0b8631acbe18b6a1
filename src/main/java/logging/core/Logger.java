/*
 * Static logging under the tag "Monitor"; it always logs, after formatting each message with
 * String.format.
 */
package logging.core;

import android.util.Log;

/**
 * The monitor's log, with String.format messages.
 */
public class Logger {
    private static final String TAG = "Monitor";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
