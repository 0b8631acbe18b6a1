/*
 * Offers static reporting hooks for pages, events, counts, errors, requests and
 * activity-transition listeners. Only three carry logic: reportEvent forwards to
 * reportEventWithLabel with a null second label, isLoggedIn reads the login flag from UserPrefs,
 * and checkState calls isLoggedIn and discards the answer. The other methods return without
 * acting, and no method reads the two static fields.
 */
package app.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;

import event.ActivityTransition;

/**
 * 上报工具
 */
public class ReportUtil {
    private static HashSet<String> pendingKeys=new HashSet<>();
    private static String successTag="ok_net_success";

    public static void reportPage(Context ctx, String pageName) {
    }

    public static void reportEvent(Context ctx, String eventName, String labelName, long value) {
        // Passes null for the second label, so both methods share one signature path.
        reportEventWithLabel(ctx, eventName, labelName, value, null);
    }

    public static void reportCount(Context ctx, String eventName, String labelName, int count) {
    }

    public static void reportError(Context ctx, String eventName, String labelName, long value, int times, Exception e) {
    }

    public static void reportEventWithLabel(Context ctx, String eventName, String labelName, long value, String labelName2) {
    }

    public static void reportMap(Context ctx, String eventName, Map<String, String> extraMap, int counts) {
    }

    public static void reportRequest(Context ctx, String url, String method, long time, int length, Exception e) {
    }

    public static void reportThrowable(Throwable throwable) {
    }

    public static void registerListener(ActivityTransition transition) {
    }

    public static void setDebug(boolean isDebug) {
    }

    /**
     * RegisterManager.doRegister calls this right after saving a newly returned user id.
     */
    public static void flush(Context ctx) {
    }

    public static void unregisterListener(ActivityTransition transition){
    }

    public static void checkState(Context context,String rootTag){
        isLoggedIn(context);
    }

    public static void markPending(Context context,String rootTag){
    }

    public static boolean isLoggedIn(Context context){
        return UserPrefs.getInstance(context).isLogin();
    }

    public static void removeKey(Context context, String rootTag) {
    }

    public static void reportOnce(Context ctx,String eventName,String labelName,int counts){
    }

    public static void reportOnceWithLabel(Context ctx,String eventName,String labelName,long value,String labelNameB){
    }



}
