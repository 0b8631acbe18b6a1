/*
 * Immutable chat settings assembled through ImConfigBuilder. The builder begins from defaults:
 * notification, sound, vibration and reconnect are on, and the timeout is fifteen minutes. It also
 * sets up one handler on the main looper and one on a worker thread it starts itself, a new
 * callback and key-info object, and a ChatOption filled from the user's saved chat preferences.
 * Setters replace single values. build copies everything into final fields and reads the URL
 * config from the API factory at that moment. The worker thread starts in the builder's
 * constructor, so each builder starts one thread even if build is never called.
 */
package com.calravo.imlib.core;

import android.content.Context;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.priletor.core.network.retrofit.ApiFactory;
import com.priletor.core.network.retrofit.UrlConfig;
import com.calravo.core.utils.prefs.SharedPrefs;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.bean.ChatOption;
import com.calravo.imlib.core.callback.ChatCallback;

import java.util.List;

/**
 * DESC : Config Entity
 *
 */
public final class ImConfig {

    // 是否开启状态栏消息通知
    private final boolean notificationEnabled;

    // 是否开启提示音
    private final boolean soundEnabled;

    // 是否开启vibrator
    private final boolean vibrateEnabled;

    private final Context appContext;

    private final Resources resources;

    private final Handler mainHandler;

    private final Handler workHandler;

    private final ChatCallback callback;

    private final ChatOption chatOption;

    private final AppSPKeyInfo spKeyInfo;

    private final boolean reconnectEnabled;

    /**
     * Timeout in milliseconds; 900000 unless setTimeoutSeconds changed it.
     */
    private final long timeoutMillis;

    private final List<String> serverList;

    private final String userToken;

    private final UrlConfig apiService;

    private final ApiFactory apiFactory;


    private ImConfig(ImConfigBuilder builder) {
        this.appContext = builder.appContext;
        // Resources come from the application context the builder stored.
        this.resources = builder.appContext.getResources();
        this.notificationEnabled = builder.notificationEnabled;
        this.soundEnabled = builder.soundEnabled;
        this.vibrateEnabled = builder.vibrateEnabled;
        this.mainHandler = builder.mainHandler;
        this.workHandler = builder.workHandler;
        this.callback = builder.callback;
        this.chatOption = builder.chatOption;
        this.spKeyInfo = builder.spKeyInfo;
        this.reconnectEnabled = builder.reconnectEnabled;
        this.timeoutMillis = builder.timeoutMillis;
        // Stays null unless setServerList was called.
        this.serverList = builder.serverList;
        this.userToken = builder.userToken;
        // setApiFactory must be called before build; with no factory, this dereference throws a
        // NullPointerException.
        this.apiService = builder.apiFactory.getUrlConfig();
        this.apiFactory = builder.apiFactory;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public ChatOption getChatOption() {
        return chatOption;
    }

    public AppSPKeyInfo getSpKeyInfo() {
        return spKeyInfo;
    }

    public boolean isReconnectEnabled() {
        return reconnectEnabled;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public UrlConfig getApiService() {
        return apiService;
    }

    /**
     * 初始化配置
     */
    public static ImConfigBuilder newBuilder(Context context) {
        return new ImConfigBuilder(context);
    }

    /**
     * 通过构建者模式进行初始化配置
     */
    public static class ImConfigBuilder {

        private Context appContext;

        private boolean notificationEnabled;

        private boolean soundEnabled;

        private boolean vibrateEnabled;

        private Handler mainHandler;

        private Handler workHandler;

        private HandlerThread workThread;

        private ChatCallback callback;

        private ChatOption chatOption;

        private AppSPKeyInfo spKeyInfo;

        private boolean reconnectEnabled;

        private long timeoutMillis;

        private List<String> serverList;

        private String userToken;

        private ApiFactory apiFactory;

        public ImConfigBuilder(Context context) {
            if (context == null) {
                throw new NullPointerException("context can't be null.");
            }
            // Only the application context is kept, so passing an activity does not make the
            // config hold that activity.
            this.appContext = context.getApplicationContext();
            initDefaults();
        }

        public ImConfig build() {
            return new ImConfig(this);
        }

        private void initDefaults() {
            this.notificationEnabled = true;
            this.soundEnabled = true;
            this.vibrateEnabled = true;

            if (mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }

            if (workThread == null) {
                // The thread is started before getLooper below, because HandlerThread.getLooper
                // returns null for a thread that was never started and otherwise waits until the
                // looper exists.
                this.workThread = new HandlerThread("im_main_worker");
                this.workThread.start();
            }

            if (workHandler == null) {
                this.workHandler = new Handler(workThread.getLooper());
            }

            this.callback = new ChatCallback();
            this.chatOption = createDefaultChatOption();
            this.spKeyInfo = new AppSPKeyInfo();

            this.reconnectEnabled = true;
            // 15 × 60 × 1000 = 900000 ms.
            this.timeoutMillis = 15 * 60 * 1000;
        }

        private ChatOption createDefaultChatOption() {
            // 获取用户的聊天提示设置
            ChatOption option = new ChatOption();
            // Each chat option reads its saved preference and defaults to enabled when nothing is
            // stored.
            option.setNotificationEnable(
                    SharedPrefs.getBoolean(appContext, "im_spkeys_chat_notice_enable", true));

            option.setNoticedBySound(
                    SharedPrefs.getBoolean(appContext, "im_spkeys_chat_notice_ring_enable", true));

            // When no ring URI is saved, the system default notification sound is used, converted
            // to a string and back to a Uri.
            option.setRingUri(UriUtils.stringToUri(
                    SharedPrefs.getString(appContext, "im_spkeys_chat_notice_ring_uri",
                            UriUtils.uriToString(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)))));

            option.setNoticedByVibrate(
                    SharedPrefs.getBoolean(appContext, "im_spkeys_chat_notice_vibrator_enable", true));

            return option;
        }

        public ImConfigBuilder setNotificationEnabled(boolean notificationEnabled) {
            this.notificationEnabled = notificationEnabled;
            return this;
        }

        public ImConfigBuilder setSoundEnabled(boolean soundEnabled) {
            this.soundEnabled = soundEnabled;
            return this;
        }

        public ImConfigBuilder setSpKeyInfo(AppSPKeyInfo spKeyInfo) {
            this.spKeyInfo = spKeyInfo;
            return this;
        }

        public ImConfigBuilder setReconnectEnabled(boolean reconnectEnabled) {
            this.reconnectEnabled = reconnectEnabled;
            return this;
        }

        public ImConfigBuilder setServerList(List<String> serverList) {
            this.serverList = serverList;
            return this;
        }

        public ImConfigBuilder setTimeoutSeconds(long timeoutSeconds) {
            // Zero or negative input falls back to 900 seconds, the same fifteen-minute default;
            // e.g. 30 gives 30000 ms and -5 gives 900000 ms.
            if (timeoutSeconds <= 0) timeoutSeconds = 15 * 60;
            this.timeoutMillis = timeoutSeconds * 1000;
            return this;
        }

        public ImConfigBuilder setApiFactory(ApiFactory apiFactory) {
            this.apiFactory = apiFactory;
            return this;
        }
    }
}
