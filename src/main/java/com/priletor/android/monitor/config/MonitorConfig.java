/*
 * Holds what the monitor starts with, built once through Builder: the app info and extra
 * parameters, the per-kind settings parsed from JSON, and the OkHttp client. Each Builder map
 * starts as an empty map, so the getters give an empty map unless a setter was passed null. When
 * no client is given, the constructor makes one with a ServerOverride interceptor.
 */
package com.priletor.android.monitor.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.monitor.domain.settings.BaseSetting;
import com.priletor.core.network.ServerOverride;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * What the monitor starts with: the app's info and extra parameters sent with each upload, the
 * settings of each kind (JSON: {"exception": {"timeInterval": ...}, ...}) and the HTTP client.
 */
public class MonitorConfig {
    private final Map<String, String> appInfo;
    private final Map<String, String> extraParams;
    private final Map<String, BaseSetting> settings;
    private final OkHttpClient client;

    /**
     * The Builder's maps are taken by reference and not copied, so later changes to a map passed
     * in show through the getters.
     */
    private MonitorConfig(Builder builder) {
        appInfo = builder.appInfo;
        extraParams = builder.extraParams;
        settings = builder.settings;
        client = builder.client != null ? builder.client
                : new OkHttpClient.Builder().addInterceptor(new ServerOverride()).build();
    }

    public Map<String, String> getAppInfo() {
        return appInfo;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public Map<String, BaseSetting> getSettings() {
        return settings;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static class Builder {
        private Map<String, String> appInfo = Collections.emptyMap();
        private Map<String, String> extraParams = Collections.emptyMap();
        private Map<String, BaseSetting> settings = Collections.emptyMap();
        /**
         * Stays null unless setClient is called, which makes the constructor build the default
         * client.
         */
        private OkHttpClient client;

        public Builder setAppInfo(Map<String, String> appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        /**
         * Settings that do not parse start no consumer.
         */
        public Builder setSettings(String settings) {
            try {
                Map<String, BaseSetting> parsed = new Gson().fromJson(settings, new TypeToken<HashMap<String, BaseSetting>>() {
                }.getType());
                // Gson gives null for null or empty input; that case also becomes an empty map, so
                // this setter never stores null.
                this.settings = parsed != null ? parsed : Collections.<String, BaseSetting>emptyMap();
            } catch (JsonParseException e) {
                this.settings = Collections.emptyMap();
            }
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public MonitorConfig build() {
            return new MonitorConfig(this);
        }
    }
}
