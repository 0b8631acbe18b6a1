/*
 * Robolectric tests that open WebViewActivity through WebRun, the way the app routes to it, and
 * check it through the web view's shadow: the URL it loaded, its title and cache mode, the error
 * view, back handling, interception of some addresses, the share offer, pull to refresh, the file
 * chooser and a web tab on the main screen. A server is started before each test and stopped after
 * it, and its requests() list shows what the app asked for. Each test ends with AppRun.endProcess.
 */
package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The web_cache=0 query is what the first test pairs with the LOAD_NO_CACHE cache mode.
     */
    private static final String PAGE = "https://h5.app.example/app/static/order.html?web_cache=0";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, so requests the app makes while it starts are recorded.
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void showsThePageWithItsTopBarErrorViewAndBackThroughThePage() throws Exception {
        // The route's query is JSON, and its url and title keys set what the screen loads and
        // shows.
        WebViewActivity web = WebRun.openPage("{\"url\":\"" + PAGE + "\",\"title\":\"我的订单\"}");

        assertEquals(PAGE, WebRun.page(web).getLastLoadedUrl());
        assertEquals("我的订单", ((TextView) web.findViewById(R.id.tv_middle_title)).getText().toString());
        assertEquals(WebSettings.LOAD_NO_CACHE, WebRun.webView(web).getSettings().getCacheMode());
        PullRefreshView pull = (PullRefreshView) web.findViewById(R.id.pull_refresh_view);
        // This URL has no pull_refresh=1, so a full downward drag must not start a refresh.
        pullDown(pull);
        assertFalse("the page does not ask for pull to refresh", pull.isRefreshing());

        WebViewClient client = WebRun.page(web).getWebViewClient();
        // Error code -2 reported for the page's own URL is expected to show the retry button in
        // place of the viewFlipper.
        client.onReceivedError(WebRun.webView(web), -2, "net::ERR", PAGE);
        View retry = web.findViewById(R.id.online_error_btn_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.viewFlipper).getVisibility());
        WebRun.page(web).pushEntryToHistory(PAGE);
        retry.performClick();
        // The retry click alone is not checked; the onPageFinished that follows is what brings the
        // page back and hides the error view.
        client.onPageFinished(WebRun.webView(web), PAGE);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.viewFlipper).getVisibility());

        // Back is first put to the page through an isShouldGoBack() script, and lastScript idles
        // the main looper so the posted call has run.
        web.onBackPressed();
        assertTrue(WebRun.lastScript(web).contains("isShouldGoBack()"));
        // A reply of {"result":1} means the page deals with back itself, so the activity stays
        // open.
        WebRun.page(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"result\":1}");
        assertFalse("the page keeps the user", web.isFinishing());
        web.onBackPressed();
        // A "null" reply leaves back to the screen, which then finishes.
        WebRun.page(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue("no page back, so the screen closes", web.isFinishing());
    }

    @Test
    public void interceptsAppAndTaobaoAddressesAndOffersShareToDistributors() throws Exception {
        // The shareInfo object, with an id, a title and a URL, is what the share dialog checked
        // below is built from.
        WebViewActivity web = WebRun.openPage("{\"url\":\"" + PAGE + "\",\"shareInfo\":{\"id\":\"9\",\"title\":\"t\",\"url\":\"" + PAGE + "\"}}");
        WebViewClient client = WebRun.page(web).getWebViewClient();

        // true means the app took over the load. The item id 42 is carried into the shop detail
        // URL with type=taobao.
        assertTrue(client.shouldOverrideUrlLoading(WebRun.webView(web), "https://item.taobao.com/item.htm?id=42"));
        assertEquals("https://shop.example/details/shoppingDetail.html?id=42&type=taobao", WebRun.page(web).getLastLoadedUrl());
        String taobaoAuth = "https://oauth.m.taobao.com/authorize?client_id=7";
        // With no Taobao log-in the address is swallowed, so the last loaded URL is still the
        // detail page.
        assertTrue(client.shouldOverrideUrlLoading(WebRun.webView(web), taobaoAuth));
        assertEquals("no Taobao log-in, no load", "https://shop.example/details/shoppingDetail.html?id=42&type=taobao", WebRun.page(web).getLastLoadedUrl());
        // AlibcLogin is a singleton, so the finally block puts it back to logged out for later
        // tests.
        AlibcLogin.getInstance().setLoggedIn(true);
        try {
            assertTrue(client.shouldOverrideUrlLoading(WebRun.webView(web), taobaoAuth));
            assertEquals(taobaoAuth, WebRun.page(web).getLastLoadedUrl());
        } finally {
            AlibcLogin.getInstance().setLoggedIn(false);
        }

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(WebRun.webView(web), "weixin://dl/business"));
        assertEquals("未检测到微信客户端，请安装后重试", shadowMessage());

        final RelativeLayout container = (RelativeLayout) web.findViewById(R.id.webview_container);
        // The share icon tagged "WebView_fragment" appears only after the user-level request
        // answers for uid 1001. runUntil polls for up to 10000 ms.
        assertTrue("user 1001 is a distributor", AppRun.runUntil(() -> container.findViewWithTag("WebView_fragment") != null, 10000));
        assertTrue(server.requests().contains("POST user.app.example/user/level"));
        container.findViewWithTag("WebView_fragment").performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.dismiss_dialog).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void pullsToRefreshWhereThePageAsks() throws Exception {
        // pull_refresh=1 turns pulling on. The refresh reload drops backIn=1, so
        // list.html?pull_refresh=1&backIn=1 reloads as list.html?pull_refresh=1.
        String page = "https://h5.app.example/app/static/list.html?pull_refresh=1&backIn=1";
        WebViewActivity web = WebRun.openPage("{\"url\":\"" + page + "\"}");
        WebRun.page(web).pushEntryToHistory(page);
        PullRefreshView pull = (PullRefreshView) web.findViewById(R.id.pull_refresh_view);
        pullDown(pull);
        assertTrue(pull.isRefreshing());
        assertEquals("https://h5.app.example/app/static/list.html?pull_refresh=1", WebRun.page(web).getLastLoadedUrl());
        // onPageFinished is what ends the refresh spinner.
        WebRun.page(web).getWebViewClient().onPageFinished(WebRun.webView(web), page);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aPageOffTheAppsHostsOpensWithoutTheBridge() throws Exception {
        String page = "https://item.taobao.com/item.htm?id=42";
        WebViewActivity web = WebRun.openPage("{\"url\":\"" + page + "\"}");
        assertEquals(page, WebRun.page(web).getLastLoadedUrl());
        // No JsBridge is registered under WEBVIEW_INTERFACE_NAME for this host.
        assertNull(WebRun.bridge(web));
    }

    /**
     * A down at y=10 and an up at y=600 300 ms later, with no move events between them, make a
     * 590-pixel downward drag.
     */
    private static void pullDown(PullRefreshView pull) {
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** The web engine's reading of a chooser's result, which Robolectric's web view lacks. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowChooserResult {
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            // Returns the one picked Uri only when the result is RESULT_OK and carries data; a
            // cancel or an empty result gives null.
            return resultCode != Activity.RESULT_OK || data == null || data.getData() == null ? null : new Uri[]{data.getData()};
        }
    }

    @Test
    @Config(shadows = ShadowChooserResult.class)
    public void fileChooserHandsThePickedFileToThePage() throws Exception {
        WebViewActivity web = WebRun.openPage("{\"url\":\"" + PAGE + "\"}");
        // A one-slot array, because the lambda can only capture an effectively final variable.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> page = value -> chosen[0] = value;
        // true means the client keeps the callback and must call it later with the pick.
        assertTrue(WebRun.page(web).getWebChromeClient().onShowFileChooser(WebRun.webView(web), page, new ImageChooser()));
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/8");
        // The result goes back to the activity, which passes it through parseResult to the page's
        // callback.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen[0]);
    }

    /**
     * Parameters for picking a single image. Only createIntent matters here, because it gives the
     * ACTION_GET_CONTENT intent asserted above.
     */
    private static class ImageChooser extends WebChromeClient.FileChooserParams {
        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }

        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }
    }

    /**
     * A web tab of the main screen, opened from the bottom bar: it loads when shown, asks the page
     * to refresh when shown again, and its right icon opens the search that the settings name.
     */
    @Test
    public void webTabLoadsWhenShownAndOpensSearch() throws Exception {
        String url = "https://h5.app.example/app/static/community.html";
        // A uid and token mark the user as logged in. tab_config adds a second, WEB tab whose
        // query is JSON escaped inside a string, with a search icon as topbarResId. It also has a
        // search entry that points to search.html.
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        AppComponent.getInstance().getPreferences().putString("tab_config", "{\"tab_info\":{\"bottom_tab\":["
                + "{\"title\":\"Home\",\"template\":\"CCT_HOME\",\"module\":\"CHUCHUTUI_HOME\"},"
                + "{\"title\":\"社区\",\"template\":\"WEB\",\"module\":\"community\",\"query\":\"{\\\"url\\\":\\\"" + url
                + "\\\",\\\"title\\\":\\\"社区\\\",\\\"topbarResId\\\":" + R.drawable.icon_search_main + "}\"}]},"
                + "\"search\":{\"template\":\"WEB\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/app/static/search.html\\\"}\"}}");
        MainActivity home = (MainActivity) AppRun.startApp();
        // Item 1 is the WEB tab; item 0 is the home tab.
        MainWebViewFragment tab = (MainWebViewFragment) ((MainPagerAdapter) home.getViewPager().getAdapter()).getItem(1);
        // The tab creates its web view asynchronously, so this waits up to 5000 ms for it.
        assertTrue(AppRun.runUntil(() -> tab.getCurrentWebView() != null, 5000));

        ShadowWebView page = shadowOf(tab.getCurrentWebView());
        assertNull("not loaded while hidden", page.getLastLoadedUrl());
        home.getBottomBar().getItemView(1).performClick();
        assertEquals(url, page.getLastLoadedUrl());
        // Once the tab has a page, showing it again calls cctClientRefresh() through loadUrl, so
        // the call shows up in the last loaded URL.
        page.pushEntryToHistory(url);
        home.getBottomBar().getItemView(0).performClick();
        home.getBottomBar().getItemView(1).performClick();
        assertTrue(page.getLastLoadedUrl().contains("cctClientRefresh()"));

        // The right icon opens WebViewActivity with the search entry's query.
        tab.getView().findViewById(R.id.webview_topbar_right).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("query").contains("search.html"));
    }

    private static String shadowMessage() {
        // The app shows the support-library AlertDialog, whose text sits in android.R.id.message.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
