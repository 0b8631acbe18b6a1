package com.tormedex.sdk;

import android.app.Activity;
import android.content.Context;

import com.tormedex.AppConst;
import com.tormedex.sdk.api.DzCctApi;

import java.util.HashMap;

/**
 * The reader SDK's entry as the host app uses it: set up once for the app's channel, told the app
 * user, given the app's share class, and asked to open one of its pages. Only this entry is here;
 * the reader's pages come with the reader part, and until then a page asked for is kept as the
 * pending one.
 */
public class SDKAlternately {
    private static final SDKAlternately INSTANCE = new SDKAlternately();

    private HashMap<String, String> channelParams;
    private String cctUid;
    private Class<? extends DzCctApi> shareClass;
    private int pendingPage = -1;
    private HashMap<String, String> pendingParams;

    public static SDKAlternately getInstance() {
        return INSTANCE;
    }

    public void initBySpecialChannel(Context context, HashMap<String, String> params) {
        AppConst.appContext = context.getApplicationContext();
        channelParams = params;
    }

    public void setCCTUid(String uid) {
        cctUid = uid;
    }

    @SuppressWarnings("unchecked")
    public void registerShareClass(Class<?> cls) {
        if (cls != null && DzCctApi.class.isAssignableFrom(cls)) {
            shareClass = (Class<? extends DzCctApi>) cls;
        }
    }

    public void skipToPurposePage(Activity activity, int page, HashMap<String, String> params) {
        if (AppConst.appContext == null) {
            return;
        }
        pendingPage = page;
        pendingParams = params;
    }

    public HashMap<String, String> getChannelParams() {
        return channelParams;
    }

    public String getCCTUid() {
        return cctUid;
    }

    public Class<? extends DzCctApi> getShareClass() {
        return shareClass;
    }

    public int getPendingPage() {
        return pendingPage;
    }

    public HashMap<String, String> getPendingParams() {
        return pendingParams;
    }
}
