/*
 * Wraps the Android log at four levels. Overloads without a tag fall back to one fixed default
 * tag, and the many aliases all end in the same few Log calls. Messages pass through
 * String.valueOf, so a null message is logged as the text null.
 */
package com.calravo.core.utils.log;

import android.util.Log;

public class LogUtils {
	/**
	 * Tag used by every overload that takes no tag argument.
	 */
	private static final String TAG = "LogUtils";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * There is no tagged w overload; warn also ends here with the default tag.
	 */
	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void warn(String msg) {
		w(msg);
	}

	public static void error(String msg) {
		e(TAG, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	public static void log(String msg) {
		d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		// Unlike the other tagged methods, this one replaces a null or empty tag with the default
		// tag.
		d(tag == null || tag.length() == 0 ? TAG : tag, msg);
	}

	public static void print(String msg) {
		d(TAG, msg);
	}
}
