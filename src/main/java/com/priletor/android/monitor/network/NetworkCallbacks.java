package com.priletor.android.monitor.network;

import com.priletor.android.monitor.MonitorSdk;
import com.priletor.android.monitor.config.MonitorConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters sent with each upload.
 */
public class NetworkCallbacks {

    /**
     * The app's info and the extra parameters of the monitor's config, then the given ones (may be
     * null).
     */
    public static Map<String, String> buildParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        MonitorConfig config = MonitorSdk.getConfig();
        if (config != null) {
            all.putAll(config.getAppInfo());
            all.putAll(config.getExtraParams());
        }
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }
}
