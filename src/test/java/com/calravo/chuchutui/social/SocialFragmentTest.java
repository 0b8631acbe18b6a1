/*
 * Opens the main screen with a stored login and a tab_config of two bottom tabs, selects the
 * second tab and checks the SocialFragment behind it. page() reaches into the fragment's inner
 * pager for the community page and waits for its WebView. The tests then call JsBridge methods
 * directly, as the page script would, and idle the main looper so that posted work runs.
 * FreshEvent posts check that only the tab's own module name rebuilds the inner adapter. The
 * upload test passes an UploadImageActivity result back through MainActivity to the page's
 * JavaScript callback.
 */
package com.calravo.chuchutui.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.upload.UploadImageActivity;
import com.calravo.chuchutui.webview.JsBridge;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab (template CCT_DISCOVERY) of the main screen, opened from the bottom bar: its
 * community page, the top bar entry that the page hands it, its rebuild when its module is
 * refreshed, and the page's upload results.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {
    /**
     * The URL the discovery tab's page must load first. The tab_config entry for that tab carries
     * an empty query, so no URL is given to it from there.
     */
    private static final String COMMUNITY = "https://h5.app.example/web/static/community/community.html";
    private StandInServer server;
    private MainActivity home;
    private SocialFragment social;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        // level_status starts at 1, so the first test can see that opening the tab sets it to 0.
        AppComponent.getInstance().getPreferences().putInt("level_status", 1);
        // Index 0 is a WEB cart tab and index 1 is the CCT_DISCOVERY tab with module discovery.
        // Each query is a JSON string nested inside the JSON. The module name discovery is what
        // FreshEvent is matched against later.
        AppComponent.getInstance().getPreferences().putString("tab_config", "{\"tab_info\":{\"bottom_tab\":["
                + "{\"title\":\"Cart\",\"template\":\"WEB\",\"module\":\"SHOP_CART\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/cart.html\\\"}\"},"
                + "{\"title\":\"Discovery\",\"template\":\"CCT_DISCOVERY\",\"module\":\"discovery\",\"query\":\"\"}]}}");
        Activity start = AppRun.startApp();
        assertEquals(MainActivity.class, start.getClass());
        home = (MainActivity) start;
        // Clicking item 1 selects the Discovery tab. The outer adapter's item 1 is then cast to
        // SocialFragment, so a change in tab order fails here.
        home.getBottomBar().getItemView(1).performClick();
        social = (SocialFragment) ((MainPagerAdapter) home.getViewPager().getAdapter()).getItem(1);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    private MainWebViewFragment page() throws InterruptedException {
        // The community page sits at position 0 of the fragment's own social_viewpager, separate
        // from the main screen's pager.
        final MainWebViewFragment page = (MainWebViewFragment) ((MainPagerAdapter) ((ViewPager) social.getView()
                .findViewById(R.id.social_viewpager)).getAdapter()).getItem(0);
        // The page's WebView can still be null right after the tab is shown, so the test polls for
        // it for up to 5000 ms instead of reading it once.
        assertTrue(AppRun.runUntil(() -> page.getCurrentWebView() != null, 5000));
        return page;
    }

    @Test
    public void showsTheCommunityPageAndTheEntryItGivesTheTopBar() throws Exception {
        final ViewPager pager = (ViewPager) social.getView().findViewById(R.id.social_viewpager);
        final MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        assertEquals(1, adapter.getCount());
        MainWebViewFragment page = page();
        WebView webView = page.getCurrentWebView();
        assertEquals(COMMUNITY, shadowOf(webView).getLastLoadedUrl());
        assertEquals("the tab starts as no distributor", 0, AppComponent.getInstance().getPreferences().getInt("level_status", -1));

        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.WEBVIEW_INTERFACE_NAME);
        // The JSON's text and jumpUrl become the top bar entry's label and the address opened when
        // the entry is clicked, as the asserts below check.
        bridge.injectData("{\"pageType\":\"COMMUNIYT_ME\",\"text\":\"我的\",\"jumpUrl\":\"https://h5.app.example/web/static/community/me.html\"}");
        // Idling runs the work the bridge posted to the main looper, so the entry text is read
        // only after it is set.
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = (TextView) social.getView().findViewById(R.id.social_topbar_tv);
        assertEquals("我的", entry.getText().toString());
        entry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.app.example/web/static/community/me.html", next.getStringExtra(WebViewActivity.EXTRA_URL));

        // A FreshEvent for another module must leave the same adapter in place. The event for
        // discovery replaces both the adapter and the page fragment at position 0.
        EventBus.getDefault().post(new FreshEvent("other"));
        assertEquals(adapter, pager.getAdapter());
        EventBus.getDefault().post(new FreshEvent("discovery"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("the tab is built anew", adapter, pager.getAdapter());
        assertNotSame(page, ((MainPagerAdapter) pager.getAdapter()).getItem(0));
    }

    /** The page's video upload: the upload screen's result comes back to the main screen, which hands it to the page. */
    @Test
    public void uploadResultReachesThePage() throws Exception {
        WebView webView = page().getCurrentWebView();
        ((JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.WEBVIEW_INTERFACE_NAME)).takeVideo("{\"maxUploadTimeLength\":15}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        // The upload screen is built by hand from the captured intent, because the started
        // activity is only recorded, not run. Its result code and intent are then delivered to
        // home through receiveResult.
        UploadImageActivity upload = (UploadImageActivity) org.robolectric.Robolectric.buildActivity(UploadImageActivity.class, asked).setup().get();
        upload.findViewById(R.id.bg_upload).performClick();
        shadowOf(home).receiveResult(asked, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The page gets its answer as JavaScript evaluated in the same WebView, with code 1 after
        // the upload screen's result.
        assertTrue(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("callback_takeVideo({\"code\":1})"));
    }
}
