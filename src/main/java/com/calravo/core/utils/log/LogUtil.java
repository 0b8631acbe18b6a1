/*
 * Forwards messages to the Android log at debug, info, warn and error levels, with long-name
 * aliases for the short ones. String.valueOf makes a null message log as the text null.
 */
package com.calravo.core.utils.log;

import android.util.Log;

public class LogUtil {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}
}
