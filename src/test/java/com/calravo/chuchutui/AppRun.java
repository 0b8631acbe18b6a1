package com.calravo.chuchutui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.priletor.android.monitor.MonitorSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.WeChatApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android would under Robolectric: the Application from the manifest, the
 * launcher activity, its timers and the activities that it starts.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Ends the app's process-wide state (ARouter's routing, the network monitor, the IM's log-in and
     * listeners, the event bus's subscribers, the reader's statics) as a process end would, so the
     * next test's Application starts it anew.
     */
    public static void endProcess() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        MonitorSdk.instance.stop();
        // The IM client outlives this test's screens: its listeners, receiving and log-in end too.
        com.calravo.imlib.core.ImClient.getInstance().shutdown();
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // The embedded reader's process-wide state, once its background threads (which write it, and would
        // make its preferences and database anew for this test's application) are done.
        for (long end = System.currentTimeMillis() + 20000; readerBusy() && System.currentTimeMillis() < end; ) {
            java.util.concurrent.locks.LockSupport.parkNanos(20000000L);
        }
        com.tormedex.AppConst.appContext = null;
        com.tormedex.AppConst.dayNightMode = com.tormedex.AppConst.MODE_DAY_NIGHT.DAY_UNDEF;
        com.tormedex.AppConfig.hotKeyIndex = 0;
        clearStatic(app.util.UserPrefs.class, "instance");
        clearStatic(com.tormedex.net2.ApiManager.class, "instance");
        clearStatic(app.util.BookDataHelper.class, "instance");
        clearStatic(app.util.AppBootstrap.class, "instance");
        // The emoji panel's stored keyboard height is read through the first screen's preferences.
        clearStatic(com.calravo.emoji.keyboard.KeyboardHeightUtils.class, "prefs");
        clearStatic(com.calravo.emoji.keyboard.KeyboardHeightUtils.class, "prefsEditor");
        com.calravo.emoji.keyboard.KeyboardHeightUtils.keyboardHeight = 0;
        // A ButterKnife click blocks the next until the main looper runs again, whose queue ends with the test.
        try {
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean readerBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().matches("(com\\.tormedex|com\\.dalreren|app|presenter)\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void clearStatic(Class<?> cls, String field) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app as it starts after a run that kept the server's settings: the network monitor's
     * (every kind polled each second, 2 records a request, half the images sampled, one retry after
     * 100 ms) and the URL of request method msg_config.
     */
    public static class SettingsKeptApp extends AppApplication {
        @Override
        public void onCreate() {
            JsonObject monitor = new JsonObject();
            for (String kind : new String[]{"overview", "exception", "hijack", "image", "diagnose"}) {
                JsonObject setting = new JsonObject();
                setting.addProperty("timeInterval", 1000);
                setting.addProperty("uploadNetworkType", 0);
                setting.addProperty("limitUploadCount", 2);
                setting.addProperty("simplingRate", kind.equals("image") ? 0.5 : 1);
                setting.addProperty("retryCount", 1);
                setting.addProperty("retryDelayTime", 100);
                monitor.add(kind, setting);
            }
            JsonObject methodUrls = new JsonObject();
            methodUrls.addProperty("msg_config", "https://h5.app.example/web/method/msg_config");
            JsonObject config = new JsonObject();
            config.add("methodUrls", methodUrls);
            JsonObject settings = new JsonObject();
            settings.addProperty("monitor_settings", monitor.toString());
            settings.add("config", config);
            AppComponent.init(this);
            AppComponent.getInstance().getPreferences().putString("tab_config", settings.toString());
            super.onCreate();
        }
    }

    /** Launches the splash and returns the screen that follows it. */
    public static Activity startApp() throws InterruptedException {
        Activity splash = launch(com.calravo.chuchutui.splash.SplashActivity.class).get();
        runUntil(splash::isFinishing, 10000);
        return startNext();
    }

    /** Taps the log-in screen's button; WeChat answers; returns the screen that follows once its answer is handled. */
    public static Activity logIn(Activity login, WeChatApp weChat) throws InterruptedException {
        login.findViewById(R.id.login).performClick();
        assertTrue("WeChat asked", weChat.answerAuthorisation());
        Activity entry = startNext();
        assertTrue("WeChat's answer handled", runUntil(entry::isFinishing, 10000));
        return startNext();
    }

    /** Grants what a user grants at the system's permission prompt. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup();
    }

    /** Runs the main looper (with its delayed tasks) and lets background threads work until done. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity that the app starts (waiting for it a while), created and shown as Android would. */
    public static Activity startNext() throws InterruptedException {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        runUntil(() -> app.peekNextStartedActivity() != null, 15000);
        Intent next = app.getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            // A link names no screen: the one whose intent-filter takes it opens.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent() != null
                    ? next.getComponent().getClassName() : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
