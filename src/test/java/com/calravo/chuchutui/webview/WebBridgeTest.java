package com.calravo.chuchutui.webview;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.push.PushManager;
import com.calravo.chuchutui.thirdpart.VideoSaver;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.core.network.retrofit.SessionStore;
import com.priletor.core.player.PlayerActivity;
import com.tormedex.AppConst;
import com.tormedex.sdk.SDKAlternately;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's calls to window.CcjJSBridgeInstance, made as the page makes them, and the answers the
 * page gets (callback_<name>({code,value})).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String PAGE = "https://h5.app.example/app/static/me.html";
    private StandInServer server;
    private WebViewActivity web;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"" + PAGE + "\",\"moduleName\":\"me\"}");
        bridge = WebRun.bridge(web);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    private String answer() {
        return WebRun.lastScript(web);
    }

    private ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sharesAnswerThePage() {
        bridge.shareMiniProgram("");
        assertTrue(answer().contains("callback_shareMiniProgram({\"code\":502"));
        bridge.shareMiniProgram("{\"webpageUrl\":\"" + PAGE + "\",\"hdImageUrl\":\"x.png\"}");
        assertTrue(answer().contains("callback_shareMiniProgram({\"code\":504"));

        bridge.shareToWeixin("t", "", PAGE, "d", 0);
        assertTrue("WeChat is not installed", answer().contains("callback_shareToWeixin({\"code\":1"));
        bridge.shareToQQFriends("t", "", PAGE, "d", 0);
        assertTrue(answer().contains("callback_shareToQQFriends({\"code\":1"));
    }

    @Test
    public void payWithoutWeChatIsAnsweredNotInstalled() {
        String before = answer();
        bridge.pay("");
        assertEquals(before, answer());
        bridge.pay("{\"orderInfo\":{\"appid\":\"wx1\",\"prepayid\":\"p1\"}}");
        assertTrue(answer().contains("callback_pay({\"code\":419})"));
    }

    @Test
    public void accountAndClientInfo() throws Exception {
        AppComponent.getInstance().getPreferences().putString("bridge_user_info_key", "{\"userInfo\":{\"nick\":\"Li\"},\"weChatUserInfo\":{\"openid\":\"o1\"}}");
        bridge.getUserInfo();
        assertTrue(answer().contains("callback_getUserInfo("));
        assertTrue(answer().contains("\\\"nick\\\":\\\"Li\\\""));
        bridge.getClientInfo();
        assertTrue(answer().contains("callback_getClientInfo({\"code\":0"));
        assertTrue(answer().contains("\\\"uid\\\":\\\"1001\\\""));
        bridge.getAppSessionId();
        assertTrue(answer().contains(SessionStore.sessionId));
        assertTrue(bridge.getNetInfo().startsWith("{\"net\":"));

        bridge.logout("not json");
        assertEquals("", AppComponent.getInstance().getPreferences().getString("uid", ""));
        assertEquals(LoginActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceCalls() throws Exception {
        bridge.addPushTag("{\"addOrCancel\":0,\"tagName\":\"sale\"}");
        assertTrue(answer().contains("callback_addPushTag({\"code\":0})"));
        assertTrue(PushManager.getInstance().getTags().contains("sale"));
        bridge.addPushTag("{\"addOrCancel\":1,\"tagName\":\"\"}");
        assertTrue(answer().contains("callback_addPushTag({\"code\":1"));

        bridge.setCookie("k", "v", "3600", "https://h5.app.example", "/");
        assertTrue(answer().contains("callback_setCookie({\"code\":0})"));
        assertTrue(CookieManager.getInstance().getCookie("https://h5.app.example").contains("k=v"));

        bridge.pasteboard("{\"type\":\"1\",\"content\":\"code-8\",\"hideToast\":\"1\"}");
        bridge.pasteboard("{\"type\":\"0\"}");
        assertTrue(answer().contains("callback_pasteboard({\"code\":0,\"value\":\"code-8\"})"));

        bridge.checkNotification();
        assertTrue(answer().contains("callback_checkNotification({\"code\":1,\"isOpen\":1})"));

        bridge.getComponentInfoBykey("{\"viewList\":[\"topbar\"]}");
        assertTrue(answer().contains("callback_getComponentInfoBykey({\"code\":0"));
        assertTrue(answer().contains("screenWidth"));

        bridge.getContacts();
        assertTrue("not allowed", answer().contains("callback_getContacts({\"code\":1})"));
        app().grantPermissions(Manifest.permission.READ_CONTACTS);
        bridge.getContacts();
        assertTrue(answer().contains("callback_getContacts({\"code\":0,\"value\":\"[]\"})"));
    }

    @Test
    public void mediaCalls() throws Exception {
        bridge.saveVideoToPhone("{\"videoUrl\":\"https://cdn.app.example/media/promo.mp4\"}");
        assertTrue(AppRun.runUntil(() -> String.valueOf(WebRun.page(web).getLastEvaluatedJavascript()).contains("callback_saveVideoToPhone"), 10000));
        assertTrue(answer().contains("callback_saveVideoToPhone({\"code\":0})"));
        File saved = new File(VideoSaver.getSaveDirectory(web), com.calravo.core.utils.hash.HashUtils.hash("https://cdn.app.example/media/promo.mp4") + ".mp4");
        assertEquals(server.data().getAsJsonObject("media").get("promo.mp4").getAsString().length(), saved.length());
        bridge.saveVideoToPhone("{\"videoUrl\":\"https://cdn.app.example/media/gone.mp4\"}");
        assertTrue(AppRun.runUntil(() -> WebRun.page(web).getLastEvaluatedJavascript().contains("callback_saveVideoToPhone({\"code\":1})"), 10000));

        bridge.videoPlay("{}");
        assertEquals("视频数据错误", ShadowToast.getTextOfLatestToast());
        bridge.videoPlay("{\"videoUrl\":\"https://cdn.app.example/media/promo.mp4\",\"videoTitle\":\"promo\"}");
        Intent player = app().getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());

        bridge.showBigImages("{\"imgs\":[\"https://cdn.app.example/a.png\",\"https://cdn.app.example/b.png\"],\"currentIndex\":1}");
        Intent photos = app().getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra(PhotoBrowserActivity.EXTRA_INDEX, -1));
    }

    @Test
    public void navigationCalls() throws Exception {
        bridge.callTemplate("WEB", "{\"url\":\"https://h5.app.example/app/static/list.html\"}");
        Intent next = app().getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("query").contains("list.html"));

        bridge.injectData("{\"pageType\":\"ALL_ORDER\",\"jumpUrl\":\"https://h5.app.example/orders.html\"}");
        assertEquals("https://h5.app.example/orders.html", app().getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));

        bridge.phoneService("10086");
        Intent dial = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        WebRun.page(web).getWebViewClient().shouldOverrideUrlLoading(WebRun.webView(web), "https://item.taobao.com/item.htm?id=5");
        bridge.refreshTab("{\"module\":\"me\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the tab of module me loads its page again", PAGE, WebRun.page(web).getLastLoadedUrl());

        bridge.backToHome();
        assertEquals("com.calravo.chuchutui.main.MainActivity", app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readerAndTaobaoCalls() {
        bridge.jumpKuaiKanTab("{\"tab\":\"2\",\"id\":\"7\",\"title\":\"Romance\"}");
        assertEquals("not before the reader is set up", -1, SDKAlternately.getInstance().getPendingPage());
        bridge.initKuaiKan("{\"uid\":\"u1\",\"isVip\":\"1\"}");
        assertNotNull(AppConst.appContext);
        assertEquals("u1", SDKAlternately.getInstance().getCCTUid());
        assertEquals("1", SDKAlternately.getInstance().getChannelParams().get("sdk_param_key_penetratestatus"));
        bridge.jumpKuaiKanTab("{\"tab\":\"2\",\"id\":\"7\",\"title\":\"Romance\"}");
        assertEquals(10, SDKAlternately.getInstance().getPendingPage());
        assertEquals("7", SDKAlternately.getInstance().getPendingParams().get("sdk_skip_second_class_id"));

        bridge.alibcTrade("{}");
        assertNull(app().getNextStartedActivity());
        bridge.alibcTrade("{\"page\":\"detail\",\"id\":\"42\"}");
        assertTrue(app().getNextStartedActivity().getDataString().endsWith("detail.htm?id=42"));
    }

    @Test
    public void clearCacheEmptiesTheCaches() throws Exception {
        File cached = new File(web.getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile());
        bridge.clearCache();
        assertTrue(AppRun.runUntil(() -> "清理成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!cached.exists());
    }
}
