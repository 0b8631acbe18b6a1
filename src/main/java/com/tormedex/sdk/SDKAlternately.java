package com.tormedex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;

import com.tormedex.AppConst;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.activity.type.TypeDetailActivity;
import com.tormedex.net.BackgroundTask;
import com.tormedex.pay.PayCallback;
import com.tormedex.sdk.api.DzCctApi;

import java.util.HashMap;
import java.util.Map;

import app.util.AppBootstrap;
import app.util.RegisterManager;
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

    /**
     * Opens one of the reader's pages once the reader's user is registered: 8 the store, 10 a
     * category's books (params: sdk_skip_second_class_id and _title). Registration failing, the
     * user is told and nothing opens.
     */
    public void skipToPurposePage(final Activity activity, final int page, final HashMap<String, String> params) {
        if (AppConst.appContext == null) {
            return;
        }
        RegisterManager.getInstance().register(activity, new PayCallback() {
            @Override
            public void onSuccess(int code, Map<String, String> result) {
                if (page == 8) {
                    activity.startActivity(new Intent(activity, StoreActivity.class));
                } else if (page == 10) {
                    activity.startActivity(TypeDetailActivity.intent(activity, params.get("sdk_skip_second_class_id"),
                            params.get("sdk_skip_second_class_title"), null));
                }
            }

            @Override
            public void onFail(Map<String, String> result) {
                CommonUtil.showToast(R.string.str_register_fail);
            }
        });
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
}
