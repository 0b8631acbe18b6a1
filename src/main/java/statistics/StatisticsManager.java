/*
 * Every event path in this file ends in onEvent, which hands the event name and a string map to
 * ReportUtil.reportMap with the application context and a count of 1. The public methods differ
 * only in how they build that map: some pass the caller's map straight on, the page/action/label
 * ones copy it and add "action" and "label", the record one turns object values into text, and the
 * page-view one names the event after the activity's class. One shared instance serves all
 * callers.
 */
package statistics;

import java.util.HashMap;
import java.util.Map;

import app.util.ReportUtil;

import com.tormedex.AppConst;

/**
 * The reader's event statistics: each event goes to ReportUtil, the statistics facade, with its
 * labels in the map.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    /**
     * Made once when the class loads, so every call in this process returns the same id;
     * createTrackId, by contrast, makes a new one on each call.
     */
    private static final String SESSION_ID = java.util.UUID.randomUUID().toString();

    /**
     * This process's statistics session.
     */
    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * The reader user whom the events are about.
     */
    public static String getUserId() {
        return app.util.UserPrefs.getInstance(AppConst.appContext).getUserId();
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(String event, HashMap<String, String> map, String trackId) {
        ReportUtil.reportMap(AppConst.appContext, event, map, 1);
    }

    public void logCustomEvent(String event, HashMap<String, String> map, String trackId) {
        onEvent(event, map, trackId);
    }

    public void trackEvent(String event, HashMap<String, String> map, String trackId) {
        onEvent(event, map, trackId);
    }

    public void logEvent(String page, String action, String label, Map<String, String> map, String trackId) {
        // The copy leaves the caller's map unchanged, and a null map becomes an empty one;
        // "action" and "label" then overwrite those keys if the caller had them, e.g. {bid=7} with
        // action "book" gives {bid=7, action=book, label=...}.
        HashMap<String, String> all = map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
        all.put("action", action);
        all.put("label", label);
        onEvent(page, all, trackId);
    }

    public void trackEvent(String page, String action, String label, Map<String, String> map, String trackId) {
        logEvent(page, action, label, map, trackId);
    }

    /** A record event (PayReporter's download failures): each value goes out as its text. */
    public void sendRecordEvent(String event, HashMap<String, Object> map, String trackId) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        onEvent(event, values, trackId);
    }

    // Recharge and pay-error reports

    public static String createTrackId() {
        return java.util.UUID.randomUUID().toString();
    }

    public void report(String event, HashMap<String, String> map, String trackId) {
        onEvent(event, map, trackId);
    }

    public void report(String event, String action, String label, HashMap<String, String> map, String trackId) {
        logEvent(event, action, label, map, trackId);
    }

    public void logEvent(String event, HashMap<String, String> map, String trackId) {
        onEvent(event, map, trackId);
    }

    public void logClick(String page, String action, String label, Map<String, String> map, String trackId) {
        logEvent(page, action, label, map, trackId);
    }

    public void logPageView(android.app.Activity page, HashMap<String, String> map, String trackId) {
        onEvent(page.getClass().getSimpleName(), map, trackId);
    }
}
