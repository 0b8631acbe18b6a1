package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Reaches the reader's pages as the app does: the web page sets the reader up (initKuaiKan), waits
 * for its start-up configuration, then opens a page (jumpKuaiKanTab).
 */
final class ReaderRun {
    private ReaderRun() {
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * What would end the app's process: the exceptions that no thread catches while the step runs
     * and for up to waitMillis after it.
     */
    static List<Throwable> uncaught(Step step, long waitMillis) throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            step.run();
            AppRun.runUntil(() -> !crashes.isEmpty(), waitMillis);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    static void setUp(JsBridge bridge, WebViewActivity web) throws InterruptedException {
        bridge.initKuaiKan("{\"uid\":\"u1\",\"isVip\":\"1\"}");
        final UserPrefs prefs = UserPrefs.getInstance(web);
        assertTrue("reader registered", AppRun.runUntil(() -> !prefs.getUserId().isEmpty(), 20000));
    }

    static <T extends Activity> T open(JsBridge bridge, String json, Class<T> page) throws InterruptedException {
        bridge.jumpKuaiKanTab(json);
        return next(page);
    }

    /** The next page the app opens, once shown and its first answers are in. */
    static <T extends Activity> T next(Class<T> page) throws InterruptedException {
        Activity next = AppRun.startNext();
        assertNotNull("a page opened", next);
        assertEquals(page, next.getClass());
        AppRun.runUntil(() -> false, 300);
        return page.cast(next);
    }

    /** The texts shown under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown text view that reads the text. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("shown: " + text + " in " + texts(root), view);
        view.performClick();
    }
}
