package com.priletor.basebusiness.statistic;

import android.util.Log;

public class StatisticManager {
	private static final String TAG = "StatisticManager";
	private static final StatisticManager INSTANCE = new StatisticManager();

	private StatisticManager() {
	}

	public static StatisticManager getInstance() {
		return INSTANCE;
	}

	public void onEvent(String page, String action) {
		record(page, action, null, null);
	}

	/**
	 * @param track a statistic track bean; only its string form is recorded
	 */
	public void onTrackEvent(String page, String action, Object track) {
		record(page, action, track, null);
	}

	public void onEvent(String page, String action, String source, String id, String extra) {
		record(page, action, "source=" + source + ", id=" + id + ", extra=" + extra, null);
	}

	public void trackEvent(String page, String action) {
		record(page, action, null, null);
	}

	public void trackEvent(String page, String action, Object track) {
		record(page, action, track, null);
	}

	public void trackEventWithId(String page, String action, Object track, String trackId) {
		record(page, action, track, trackId);
	}

	public void trackPageEvent(String page, String action, String adId, String pageSource, String trackId) {
		record(page, action, "adId=" + adId + ", pageSource=" + pageSource, trackId);
	}

	private void record(String page, String action, Object extra, String trackId) {
		StringBuilder sb = new StringBuilder("event ").append(page).append('/').append(action);
		if (extra != null) {
			sb.append(" [").append(extra).append(']');
		}
		if (trackId != null) {
			sb.append(" trackId=").append(trackId);
		}
		Log.i(TAG, sb.toString());
	}
}
