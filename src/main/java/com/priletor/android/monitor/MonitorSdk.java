/*
 * Holds the network monitor's single instance. init opens the report store, builds the upload API
 * on the config's client and starts one consumer for each kind of setting present.
 * NetworkMonitor.report turns each report into JSON and saves it under its kind. The static
 * getters give other code the instance's context, API and config. stop ends the consumers and
 * clears the context, and because report checks the context, reports are dropped until init runs
 * again.
 */
package com.priletor.android.monitor;

import android.content.Context;

import com.google.gson.Gson;
import com.priletor.android.monitor.config.MonitorConfig;
import com.priletor.android.monitor.consumer.Consumer;
import com.priletor.android.monitor.consumer.NetworkDiagnoseConsumer;
import com.priletor.android.monitor.consumer.NetworkExceptionConsumer;
import com.priletor.android.monitor.consumer.NetworkHijackConsumer;
import com.priletor.android.monitor.consumer.NetworkImageConsumer;
import com.priletor.android.monitor.consumer.NetworkOverviewConsumer;
import com.priletor.android.monitor.db.LogStorage;
import com.priletor.android.monitor.domain.settings.BaseSetting;
import com.priletor.android.monitor.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.core.Logger;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network monitor: what is reported to it is kept in its store (LogStorage), and one consumer
 * per kind that the settings name uploads it to the monitor server.
 */
public class MonitorSdk {
    public static final MonitorSdk instance = new MonitorSdk();
    /**
     * Entry point for reports; it holds no state and reads the instance through getContext.
     */
    public static final NetworkMonitor networkMonitor = new NetworkMonitor();

    private Context context;
    private MonitorConfig config;
    private ApiService apiService;
    /**
     * Holds only the consumers of the current init, changed only under the instance lock in init
     * and stop.
     */
    private final List<Consumer> consumers = new ArrayList<>();

    /**
     * Opens the store and starts a consumer for each kind the settings hold; a second call first
     * stops the consumers of the first.
     */
    public synchronized void init(Context context, MonitorConfig config) {
        // stop also nulls the context, so reports that arrive during a re-init are dropped until
        // the context is set again below.
        stop();
        // Keeps the application context, so the instance holds no activity.
        this.context = context.getApplicationContext();
        this.config = config;
        LogStorage.init(this.context);
        // Uses the config's client, Gson for bodies and RxJava 2 call adapters; it is set before
        // the consumers start, so they can reach it through getApiService.
        apiService = new Retrofit.Builder()
                .baseUrl(ApiService.BASE_URL)
                .client(config.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        Map<String, BaseSetting> settings = config.getSettings();
        // A kind with no entry in the settings gets no consumer, so its reports are still stored
        // but no consumer is started for them.
        if (settings.get(LogStorage.OVERVIEW) != null) {
            consumers.add(new NetworkOverviewConsumer(settings.get(LogStorage.OVERVIEW)));
        }
        if (settings.get(LogStorage.EXCEPTION) != null) {
            consumers.add(new NetworkExceptionConsumer(settings.get(LogStorage.EXCEPTION)));
        }
        if (settings.get(LogStorage.HIJACK) != null) {
            consumers.add(new NetworkHijackConsumer(settings.get(LogStorage.HIJACK)));
        }
        if (settings.get(LogStorage.IMAGE) != null) {
            consumers.add(new NetworkImageConsumer(settings.get(LogStorage.IMAGE)));
        }
        if (settings.get(LogStorage.DIAGNOSE) != null) {
            consumers.add(new NetworkDiagnoseConsumer(settings.get(LogStorage.DIAGNOSE)));
        }
        for (Consumer consumer : consumers) {
            consumer.start();
        }
    }

    /**
     * Stops every consumer; reports are dropped until the next init.
     */
    public synchronized void stop() {
        for (Consumer consumer : consumers) {
            consumer.stop();
        }
        consumers.clear();
        // config stays after stop; only the context and the API are cleared.
        context = null;
        apiService = null;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static ApiService getApiService() {
        return instance.apiService;
    }

    public static MonitorConfig getConfig() {
        return instance.config;
    }

    /**
     * Keeps each report (NetworkException, NetworkDiagnose, ...) in the store of its kind.
     */
    public static class NetworkMonitor {
        public void report(Object data) {
            // A null report, or one whose class typeOf does not know (for example a String), gives
            // a null type and is dropped.
            String type = data == null ? null : LogStorage.typeOf(data.getClass());
            if (type == null || getContext() == null) {
                Logger.debug("monitor not started or unknown report, dropped: %s", data);
                return;
            }
            // The JSON string is what the store keeps as the record's message.
            LogStorage.insert(type, new Gson().toJson(data));
        }
    }
}
