package com.tormedex.sdk;

import android.app.Activity;
import android.content.Context;

import com.tormedex.AppConst;
import com.tormedex.net.BackgroundTask;
import com.tormedex.sdk.api.DzCctApi;

import java.util.HashMap;

import app.util.AppBootstrap;
import app.util.UserPrefs;

/**
 * The reader SDK's entry as the host app uses it: set up once for the host's channel (which starts
 * the reader's network set-up and its start-up configuration from the server), told the host's
 * user, given the host's share class (built by reflection where a page shares), and asked to open
 * one of its pages.
 */
public class SDKAlternately {
    private static final SDKAlternately INSTANCE = new SDKAlternately();

    private HashMap<String, String> channelParams;
    private String cctUid;
    private int pendingPage = -1;
    private HashMap<String, String> pendingParams;

    public static SDKAlternately getInstance() {
        return INSTANCE;
    }

    public void initBySpecialChannel(Context context, HashMap<String, String> params) {
        final Context app = context.getApplicationContext();
        AppConst.appContext = app;
        channelParams = params;
        UserPrefs prefs = UserPrefs.getInstance(app);
        prefs.putBoolean("app.is.sdk", true);
        prefs.putString("dz.app.channel", params.get("sdk_param_key_channelid"));
        prefs.putString("dz_app_channel_cctusertype", params.get("sdk_param_key_penetratetype"));
        prefs.putString("dz_app_channel_cctvip_status", params.get("sdk_param_key_penetratestatus"));
        AppBootstrap.getInstance().initNetworkConfig(app);
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                AppBootstrap.getInstance().initAppData(app);
            }
        });
    }

    public void setCCTUid(String uid) {
        cctUid = uid;
        if (AppConst.appContext != null) {
            UserPrefs.getInstance(AppConst.appContext).putString("dz_app_channel_cctuserid", uid);
        }
    }

    public void registerShareClass(Class<?> cls) {
        if (cls != null && DzCctApi.class.isAssignableFrom(cls)) {
            AppConst.appClass = cls;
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

    @SuppressWarnings("unchecked")
    public Class<? extends DzCctApi> getShareClass() {
        return (Class<? extends DzCctApi>) AppConst.appClass;
    }

    public int getPendingPage() {
        return pendingPage;
    }

    public HashMap<String, String> getPendingParams() {
        return pendingParams;
    }
}
