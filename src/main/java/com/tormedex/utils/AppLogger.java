/*
 * A static wrapper over android.util.Log, gated by a single flag set through setDebug. While the
 * flag is false, every method here writes nothing, including the file append. The many named
 * variants end in d at debug level under the tag "reader". The exceptions are e and error(String),
 * which log at error level, and the Throwable forms, which log a warning with the stack trace
 * through log(String, Throwable).
 */
package com.tormedex.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * The reader's log: written only in debug mode.
 */
public class AppLogger {
    private static final String TAG = "reader";
    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Returns the same flag as isDebug.
     */
    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        if (debug) {
            Log.w(TAG, msg, e);
        }
    }

    public static void log(Throwable e) {
        log("", e);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void info(String msg) {
        d(TAG, msg);
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void logInfo(String msg) {
        d(TAG, msg);
    }

    public static void logDebug(String msg) {
        d(TAG, msg);
    }

    public static void logWarn(String msg) {
        d(TAG, msg);
    }

    public static void logObject(Object obj) {
        d(TAG, String.valueOf(obj));
    }

    /**
     * The args are cast to Object[] so that each string becomes its own format argument. The
     * format is applied before d checks the flag, so it runs, and can throw
     * IllegalFormatException, even with debug off.
     */
    public static void logFormat(String format, String... args) {
        d(TAG, String.format(format, (Object[]) args));
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(Throwable e) {
        log(e);
    }

    public static void logError(Throwable e) {
        log(e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void printException(Throwable e) {
        log(e);
    }

    public static void printStackTrace(Throwable e) {
        log(e);
    }

    /**
     * Appends one line to the file in debug mode.
     */
    public static void appendToFile(String path, String line) {
        if (!debug) {
            return;
        }
        try {
            File file = new File(path);
            // mkdirs creates any missing directories. A path with no parent makes getParentFile
            // return null, and the resulting exception is caught below.
            file.getParentFile().mkdirs();
            // Opened in append mode, and closed by try-with-resources even when the write fails.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line + "\n");
            }
        } catch (Exception e) {
            // Failures are logged as a warning and never thrown to the caller.
            log("Could not append to log file", e);
        }
    }
}
