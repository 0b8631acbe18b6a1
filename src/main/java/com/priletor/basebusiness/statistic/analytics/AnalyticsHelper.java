/*
 * Records an analytics event only by writing its id to the log at info level.
 */
package com.priletor.basebusiness.statistic.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsHelper {
	private static final String TAG = "AnalyticsHelper";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}
}
