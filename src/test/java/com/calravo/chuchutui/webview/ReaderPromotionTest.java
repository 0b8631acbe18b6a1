/*
 * Checks where the store's promotion bubble leads. After the reader is set up and its start-up
 * configuration stored, the store tab is opened, and the bubble is found in the window's view tree
 * and clicked. The click first starts DispatchActivity, which is already finishing. It then starts
 * a WebViewActivity, whose last loaded URL must be the cct.html page.
 */
package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.share.DispatchActivity;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.view.shelf.ShelfActivityView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The store's promotion bubble: the link it opens is taken by the app and routed to the
 * promotion centre's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPromotionTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /**
     * Depth-first search for the first ShelfActivityView, the view itself included; it returns
     * null if there is none. The instanceof test in the loop condition keeps leaf views out of the
     * cast.
     */
    private static View bubble(View view) {
        if (view instanceof ShelfActivityView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = bubble(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bubbleOpensThePromotionCentre() throws Exception {
        WebViewActivity web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        JsBridge bridge = WebRun.bridge(web);
        ReaderRun.setUp(bridge, web);
        // Waits for dz_app_channel_ccturl, which ReaderSdkTest shows is stored as spread.html with
        // cct.html's address URL-encoded in its jump parameter.
        assertTrue(AppRun.runUntil(() -> !UserPrefs.getInstance(web).getString("dz_app_channel_ccturl").isEmpty(), 20000));
        StoreActivity store = ReaderRun.open(bridge, "{\"tab\":\"1\"}", StoreActivity.class);
        View decor = store.getWindow().getDecorView();
        // The bubble can appear after the store first shows, so it is polled for up to 10 s.
        assertTrue(AppRun.runUntil(() -> bubble(decor) != null, 10000));
        bubble(decor).performClick();
        Activity link = AppRun.startNext();
        assertEquals(DispatchActivity.class, link.getClass());
        assertTrue(link.isFinishing());
        WebViewActivity page = (WebViewActivity) AppRun.startNext();
        assertEquals("https://h5.app.example/cct.html", WebRun.page(page).getLastLoadedUrl());
    }
}
