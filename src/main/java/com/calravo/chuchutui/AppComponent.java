package com.calravo.chuchutui;

import android.content.Context;

import com.calravo.chuchutui.business.http.error.NetworkErrorReporter;
import com.calravo.chuchutui.business.http.interceptor.DataMethodInterceptor;
import com.calravo.chuchutui.main.domain.ConfigData;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.imgroupchat.thirdparty.ThirdPartyService;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The app's services, made once when the application starts: its store, its HTTP client, the
 * third-party service and the settings from the server.
 */
public class AppComponent {
    private static AppComponent instance;

    private final Context context;
    private final PreferenceStore preferenceStore;
    private final RetrofitManager retrofitManager;
    private final OkHttpClient httpClient;
    private final ThirdPartyService thirdPartyService = new ThirdPartyService();
    private final SettingsManager settingsManager = new SettingsManager();
    private boolean skinDownloading;

    private AppComponent(Context context) {
        this.context = context;
        preferenceStore = new PreferenceStore(context, "app_preferences");
        RetrofitClient.ErrorListener errorListener = new RetrofitClient.ErrorListener() {
            @Override
            public void onError(Throwable e, Retrofit retrofit, Call call) {
                NetworkErrorReporter.report(e, retrofit, call);
            }
        };
        RetrofitConfig config = new RetrofitConfig.Builder().context(context).errorListener(errorListener).build();
        // The method interceptor comes first, so a request it sends elsewhere still meets the
        // client's own interceptors.
        OkHttpClient.Builder client = config.getClient().newBuilder();
        client.interceptors().add(0, new DataMethodInterceptor());
        httpClient = client.build();
        retrofitManager = new RetrofitManager(httpClient, errorListener);
    }

    public static synchronized void init(Context context) {
        instance = new AppComponent(context.getApplicationContext());
    }

    public static AppComponent getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public PreferenceStore preferenceStore() {
        return preferenceStore;
    }

    public PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    public PreferenceStore getPreferences() {
        return preferenceStore;
    }

    public PreferenceStore getStorage() {
        return preferenceStore;
    }

    public RetrofitClient retrofitClient() {
        return retrofitManager;
    }

    public RetrofitClient getRetrofitClient() {
        return retrofitManager;
    }

    /** The app's HTTP client, for downloads outside Retrofit. */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public RetrofitManager getRetrofitManager() {
        return retrofitManager;
    }

    /**
     * The service maker of the business parts, on the app's HTTP client.
     */
    public UrlConfig getUrlConfig() {
        return retrofitManager;
    }

    public AppConfig getAppConfig() {
        return new AppConfig();
    }

    public ThirdPartyService thirdPartyService() {
        return thirdPartyService;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    /**
     * Where the settings and the client configuration from the server are kept.
     */
    public SettingsManager getDataManager() {
        return settingsManager;
    }

    /**
     * Whether the app's services have been made (AppComponent.init ran).
     */
    public boolean isInitialized() {
        return instance == this;
    }

    /**
     * The config part of the settings that the server sent last (empty when none is kept).
     */
    public SettingsData.ConfigBean getConfig() {
        SettingsData settings = settingsManager.getSettings();
        return settings != null && settings.getConfig() != null ? settings.getConfig() : new SettingsData.ConfigBean();
    }

    public void setSkinDownloading(boolean skinDownloading) {
        this.skinDownloading = skinDownloading;
    }

    /**
     * The settings that the server sent last, kept in the store (under "tab_config", where the
     * tabs and the IM part read them too).
     */
    public class SettingsManager {
        private static final String KEY_SETTINGS = "tab_config";
        private static final String KEY_CONFIG = "config_data";

        public SettingsData getSettings() {
            return SettingsData.objectFromData(preferenceStore.getString(KEY_SETTINGS, ""));
        }

        public SettingsData getSettingsData() {
            return getSettings();
        }

        /**
         * The client configuration that the server sent last, kept in the store.
         */
        public ConfigData getConfigData() {
            return ConfigData.objectFromData(preferenceStore.getString(KEY_CONFIG, ""));
        }

        public void save(SettingsData settings) {
            preferenceStore.putString(KEY_SETTINGS, new Gson().toJson(settings));
        }

        public void save(ConfigData config) {
            preferenceStore.putString(KEY_CONFIG, new Gson().toJson(config));
        }
    }
}
