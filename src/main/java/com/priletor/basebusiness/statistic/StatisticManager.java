/*
 * Sends usage events to a statistics endpoint. Every event method funnels into record, which logs
 * one line and posts the page, the action and, when given, an extra text and a track id as a form.
 * Sending is asynchronous, and a failed post is only logged. One shared instance serves the
 * process.
 */
package com.priletor.basebusiness.statistic;

import android.util.Log;

import com.priletor.core.network.okhttp.utils.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class StatisticManager {
	private static final String TAG = "StatisticManager";
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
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
		// The three values are joined into one extra text, and a null shows as "null", e.g.
		// source=feed, id=null, extra=null.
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

	/** Logs the event and sends it to the statistics server's click log. */
	private void record(String page, String action, Object extra, String trackId) {
		final StringBuilder sb = new StringBuilder("event ").append(page).append('/').append(action);
		FormBody.Builder form = new FormBody.Builder().add("page", page).add("action", action);
		if (extra != null) {
			sb.append(" [").append(extra).append(']');
			// Any object goes by its toString, so a StatisticTrack is sent as otherId=....
			form.add("extra", String.valueOf(extra));
		}
		if (trackId != null) {
			sb.append(" trackId=").append(trackId);
			form.add("track_id", trackId);
		}
		Log.i(TAG, sb.toString());
		// The endpoint is read for each event, so a change to StatisticConfig.statisticsUrl
		// applies from the next event on.
		Request request = new Request.Builder().url(StatisticConfig.statisticsUrl).post(form.build()).build();
		// enqueue returns at once, and the outcome arrives later on OkHttp's threads.
		OkHttpUtils.client().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.w(TAG, "not sent: " + sb, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				// The body is not needed; closing the response frees its connection.
				response.close();
			}
		});
	}
}
