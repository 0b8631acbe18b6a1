/*
 * Loads app configuration from a fixed base URL and stores it. loadConfigs takes the Retrofit
 * client and preference store from the AppComponent singleton at request time and runs
 * requestConfigs on the io scheduler. On the main thread it saves the ConfigData through the app's
 * data manager, then notifies the listener. ConfigListener extends SettingsModel.SettingsListener,
 * so a listener must also implement the settings callbacks.
 */
package com.calravo.chuchutui.main.presenter;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.main.domain.ConfigData;
import com.calravo.chuchutui.main.domain.ConfigResponse;

import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取配置,存在缓存中
 */

public class ConfigModel {

    private RetrofitClient apiClient;
    private PreferenceStore cache;
    /**
     * Replaced by each loadConfigs call.
     */
    private Disposable subscription;
    /**
     * May be null; every callback checks it first.
     */
    private ConfigListener listener;

    public ConfigModel(ConfigListener listener) {
        this.listener = listener;
    }

    private void initClients() {
        apiClient = AppComponent.getInstance().getRetrofitClient();
        cache = AppComponent.getInstance().getPreferenceStore();
    }

    private Observable<ConfigResponse> createConfigRequest() {
        // Clients are re-read from AppComponent on every request rather than injected.
        initClients();
        return apiClient.
                create("https://config-api.example/", IApiService.class)
                .requestConfigs();
    }

    public void loadConfigs() {
        subscription = createConfigRequest().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse configResponse) throws Exception {
                        handleConfigResponse(configResponse);
                    }

                    public void handleConfigResponse(ConfigResponse configResponse) throws Exception {
                        // A null response or null data reports onConfigError(null), so a null
                        // error means an empty response rather than a thrown failure.
                        if (configResponse != null && configResponse.getData() != null) {
                            ConfigData configData = configResponse.getData();
                            // Saving happens before the listener is told, so the stored data is in
                            // place when onConfigLoaded runs.
                            AppComponent.getInstance().getDataManager().save(configData);
                            if (listener != null) {
                                listener.onConfigLoaded(configData);
                            }
                        } else {
                            if (listener != null) {
                                listener.onConfigError(null);
                            }
                            LogUtils.info("ConfigsModel.", "configs is null,");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleConfigError(throwable);
                    }

                    // The listener is notified before the stack trace is printed; nothing is saved
                    // on failure.
                    public void handleConfigError(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onConfigError(throwable);
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    public interface ConfigListener extends SettingsModel.SettingsListener {

        void onConfigLoaded(ConfigData settingsData);

        void onConfigError(Throwable error);
    }
}
