package com.calravo.chuchutui.webview;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.webview.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String PAGE = "https://h5.app.example/app/static/order.html?web_cache=0";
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

    @Test
    public void showsThePageWithItsTopBarErrorViewAndBackThroughThePage() throws Exception {
        WebViewActivity web = WebRun.openPage("{\"url\":\"" + PAGE + "\",\"title\":\"我的订单\"}");

        assertEquals(PAGE, WebRun.page(web).getLastLoadedUrl());
        assertEquals("我的订单", ((TextView) web.findViewById(R.id.tv_middle_title)).getText().toString());
        assertEquals(WebSettings.LOAD_NO_CACHE, WebRun.webView(web).getSettings().getCacheMode());

        WebViewClient client = WebRun.page(web).getWebViewClient();
        client.onReceivedError(WebRun.webView(web), -2, "net::ERR", PAGE);
        View retry = web.findViewById(R.id.online_error_btn_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.viewFlipper).getVisibility());
        WebRun.page(web).pushEntryToHistory(PAGE);
        retry.performClick();
        client.onPageFinished(WebRun.webView(web), PAGE);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.viewFlipper).getVisibility());

        web.onBackPressed();
        assertTrue(WebRun.lastScript(web).contains("isShouldGoBack()"));
        WebRun.page(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"result\":1}");
        assertFalse("the page keeps the user", web.isFinishing());
        web.onBackPressed();
        WebRun.page(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue("no page back, so the screen closes", web.isFinishing());
    }

    @Test
    public void interceptsAppAndTaobaoAddressesAndOffersShareToDistributors() throws Exception {
        WebViewActivity web = WebRun.openPage("{\"url\":\"" + PAGE + "\",\"shareInfo\":{\"id\":\"9\",\"title\":\"t\",\"url\":\"" + PAGE + "\"}}");
        WebViewClient client = WebRun.page(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(WebRun.webView(web), "https://item.taobao.com/item.htm?id=42"));
        assertEquals("https://shop.example/details/shoppingDetail.html?id=42&type=taobao", WebRun.page(web).getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(WebRun.webView(web), "weixin://dl/business"));
        assertEquals("未检测到微信客户端，请安装后重试", shadowMessage());

        final RelativeLayout container = (RelativeLayout) web.findViewById(R.id.webview_container);
        assertTrue("user 1001 is a distributor", AppRun.runUntil(() -> container.findViewWithTag("WebView_fragment") != null, 10000));
        assertTrue(server.requests().contains("POST user.app.example/user/level"));
        container.findViewWithTag("WebView_fragment").performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.dismiss_dialog).performClick();
        assertFalse(share.isShowing());
    }

    private static String shadowMessage() {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
