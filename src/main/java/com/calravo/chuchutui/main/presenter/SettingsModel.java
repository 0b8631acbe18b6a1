/*
 * Fetches SettingsData from a fixed base URL for the current account and stores it. loadSettings
 * pulls the Retrofit client and preference store from the AppComponent singleton, then sends a
 * fixed provider value and the account's access token. On the main thread it saves the result
 * through the app's data manager before telling the listener. cancel disposes a pending request.
 */
package com.calravo.chuchutui.main.presenter;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.main.domain.SettingsResponse;

import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取settings,存在缓存中
 */

public class SettingsModel {

    private RetrofitClient apiClient;
    private PreferenceStore cache;
    /**
     * Holds only the latest loadSettings request, which is the one cancel disposes.
     */
    private Disposable subscription;
    /**
     * May be null; each callback checks it.
     */
    private SettingsListener listener;

    public SettingsModel(SettingsListener listener) {
        this.listener = listener;
    }

    private void initClients() {
        apiClient = AppComponent.getInstance().getRetrofitClient();
        cache = AppComponent.getInstance().getPreferenceStore();
    }

    private Observable<SettingsResponse> createSettingsRequest() {
        // Clients come from AppComponent on every call instead of being injected.
        initClients();
        IApiService apiService = apiClient.
                create("https://config-api.example/", IApiService.class);
        Map<String, String> settingsMap = buildSettingsParams();
        // Common params are built from a Map<String, Object> copy of the settings map. The
        // original string map is passed alongside as the second argument.
        return apiService.requestSettings(RequestParamsBuilder.buildCommonParams(new HashMap<String, Object>(settingsMap)), settingsMap);
    }

    private Map<String, String> buildSettingsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("provider", "45");
        // Read at request time, so the token current when loadSettings is called is sent.
        params.put("access_token", AccountManager.getAccessToken());
        return params;
    }

    public void loadSettings() {
        // The network call runs on io and callbacks run on the Android main thread.
        subscription = createSettingsRequest().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SettingsResponse>() {
                    @Override
                    public void accept(SettingsResponse settingsResponse) throws Exception {
                        handleSettingsResponse(settingsResponse);
                    }

                    public void handleSettingsResponse(SettingsResponse settingsResponse) throws Exception {
                        // A null response or null data calls onSettingsError(null), so null means
                        // an empty answer rather than a thrown error.
                        if (settingsResponse != null && settingsResponse.getData() != null) {
                            SettingsData settingsData = settingsResponse.getData();
                            // Saved before the listener runs, so the data manager already holds
                            // the data when onSettingsLoaded is called.
                            AppComponent.getInstance().getDataManager().save(settingsData);
                            if (listener != null) {
                                listener.onSettingsLoaded(settingsData);
                            }
                        } else {
                            if (listener != null) {
                                listener.onSettingsError(null);
                            }
                            LogUtils.info("Settings.", "settings is null,");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleSettingsError(throwable);
                    }

                    public void handleSettingsError(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onSettingsError(throwable);
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    public void cancel() {
        // 如果请求没有完成,需要取消操作
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Also the parent of ConfigModel.ConfigListener, so config listeners receive these callbacks
     * too.
     */
    public interface SettingsListener {

        void onSettingsLoaded(SettingsData settingsData);

        void onSettingsError(Throwable error);
    }
}
