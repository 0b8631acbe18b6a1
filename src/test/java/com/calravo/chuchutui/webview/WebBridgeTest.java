/*
 * Calls each JsBridge method directly, as the page's script would, and reads the answer the app
 * evaluated in the page through answer(). setUp starts the local server, opens the me page at PAGE
 * and takes its bridge; tearDown stops the server and ends the process. Most tests pair a
 * malformed or empty argument, which must give no answer or a failure code, with a valid one. For
 * the valid call they check the answer, the started intent, a toast, a dialog or a saved file.
 * app() returns the application's shadow, whose getNextStartedActivity consumes one start per
 * call.
 */
package com.calravo.chuchutui.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.event.AccountEvent;
import com.calravo.chuchutui.main.skin.ShopCartCountEvent;
import com.calravo.chuchutui.push.PushManager;
import com.calravo.chuchutui.thirdpart.MultiShareHelper;
import com.calravo.chuchutui.thirdpart.VideoSaver;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.utils.ImageSaver;
import com.priletor.core.network.retrofit.SessionStore;
import com.priletor.core.player.PlayerActivity;
import com.tormedex.AppConst;
import com.tormedex.activity.type.TypeDetailActivity;
import com.tormedex.sdk.SDKAlternately;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import standin.PhoneCalendar;
import standin.StandInServer;
import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    /**
     * The me page. Tests also pass it as a share or target URL, and expect refreshTab for module
     * me to load it again.
     */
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

    /**
     * The last script evaluated in the page. Comparing it before and after a call shows whether
     * the call answered at all.
     */
    private String answer() {
        return WebRun.lastScript(web);
    }

    private ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sharesAnswerThePage() {
        // Empty JSON gives 502. A webpageUrl and an image without userName or path gives 504.
        bridge.shareMiniProgram("");
        assertTrue(answer().contains("callback_shareMiniProgram({\"code\":502"));
        bridge.shareMiniProgram("{\"webpageUrl\":\"" + PAGE + "\",\"hdImageUrl\":\"x.png\"}");
        assertTrue(answer().contains("callback_shareMiniProgram({\"code\":504"));

        // Neither WeChat nor QQ is installed here, so both shares answer code 1.
        bridge.shareToWeixin("t", "", PAGE, "d", 0);
        assertTrue("WeChat is not installed", answer().contains("callback_shareToWeixin({\"code\":1"));
        bridge.shareToQQFriends("t", "", PAGE, "d", 0);
        assertTrue(answer().contains("callback_shareToQQFriends({\"code\":1"));

        bridge.shareToWeixinOnlyText("not json");
        assertNull(app().getNextStartedActivity());
        // Starts WeChat's launcher with the text: desc, a newline, then url plus share_uid=1001
        // from cck_uid and module=product_detail.
        bridge.shareToWeixinOnlyText("{\"cck_uid\":\"1001\",\"url\":\"" + PAGE + "\",\"desc\":\"Buy now\",\"position\":\"1\"}");
        Intent text = app().getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", text.getComponent().getClassName());
        assertEquals("Buy now\n" + PAGE + "?share_uid=1001&module=product_detail", text.getStringExtra(Intent.EXTRA_TEXT));

        TextView shareButton = (TextView) web.findViewById(R.id.webview_topbar_right_txt);
        // Malformed JSON keeps the share button hidden. A valid config shows it as 分享, and tapping
        // it opens a dialog.
        bridge.shareConfig("not json");
        assertEquals(View.GONE, shareButton.getVisibility());
        bridge.shareConfig("{\"title\":\"Sale\",\"url\":\"" + PAGE + "\"}");
        assertEquals("分享", shareButton.getText().toString());
        shareButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payWithoutWeChatIsAnsweredNotInstalled() {
        // An empty argument gives no answer at all. {} has no orderInfo and gets 318, and a real
        // order gets 419 because WeChat is not installed.
        String before = answer();
        bridge.pay("");
        assertEquals(before, answer());
        bridge.pay("{}");
        assertTrue("no order, no payment", answer().contains("callback_pay({\"code\":318})"));
        bridge.pay("{\"orderInfo\":{\"appid\":\"wx1\",\"prepayid\":\"p1\"}}");
        assertTrue(answer().contains("callback_pay({\"code\":419})"));
    }

    @Test
    public void accountAndClientInfo() throws Exception {
        bridge.getClientInfo();
        assertTrue(answer().contains("callback_getClientInfo({\"code\":0"));
        // The uid sits inside a JSON string in the answer, so its quotes are escaped.
        assertTrue(answer().contains("\\\"uid\\\":\\\"1001\\\""));
        bridge.getAppSessionId();
        assertTrue(answer().contains(SessionStore.sessionId));
        assertTrue(bridge.getNetInfo().startsWith("{\"net\":"));
        // A LOGIN_FAILED event posted on the default EventBus reaches the page as logout code 1.
        EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
        assertTrue("a log-in's result goes to the page", answer().contains("callback_logout({\"code\":1})"));

        // Even with malformed JSON, logout clears the stored uid and opens LoginActivity.
        bridge.logout("not json");
        assertEquals("", AppComponent.getInstance().getPreferences().getString("uid", ""));
        assertEquals(LoginActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceCalls() throws Exception {
        // addOrCancel 0 adds the tag to PushManager. An empty tag name gets code 1.
        bridge.addPushTag("{\"addOrCancel\":0,\"tagName\":\"sale\"}");
        assertTrue(answer().contains("callback_addPushTag({\"code\":0})"));
        assertTrue(PushManager.getInstance().getTags().contains("sale"));
        bridge.addPushTag("{\"addOrCancel\":1,\"tagName\":\"\"}");
        assertTrue(answer().contains("callback_addPushTag({\"code\":1"));

        bridge.setCookie("k", "v", "3600", "https://h5.app.example", "/");
        assertTrue(answer().contains("callback_setCookie({\"code\":0})"));
        assertTrue(CookieManager.getInstance().getCookie("https://h5.app.example").contains("k=v"));

        // type 1 copies content to the clipboard, and type 0 reads it back in the answer's value.
        bridge.pasteboard("{\"type\":\"1\",\"content\":\"code-8\",\"hideToast\":\"1\"}");
        bridge.pasteboard("{\"type\":\"0\"}");
        assertTrue(answer().contains("callback_pasteboard({\"code\":0,\"value\":\"code-8\"})"));

        bridge.checkNotification();
        assertTrue(answer().contains("callback_checkNotification({\"code\":1,\"isOpen\":1})"));

        bridge.getComponentInfoBykey("{\"viewList\":[\"topbar\"]}");
        assertTrue(answer().contains("callback_getComponentInfoBykey({\"code\":0"));
        assertTrue(answer().contains("screenWidth"));

        // Without READ_CONTACTS the answer is code 1. Once the permission is granted, an empty
        // contact list comes back as "[]".
        bridge.getContacts();
        assertTrue("not allowed", answer().contains("callback_getContacts({\"code\":1})"));
        app().grantPermissions(Manifest.permission.READ_CONTACTS);
        bridge.getContacts();
        assertTrue(answer().contains("callback_getContacts({\"code\":0,\"value\":\"[]\"})"));
    }

    @Test
    public void mediaCalls() throws Exception {
        bridge.saveVideoToPhone("{\"videoUrl\":\"https://cdn.app.example/media/promo.mp4\"}");
        // The download runs in the background, so the test waits until the page gets its callback.
        assertTrue(AppRun.runUntil(() -> String.valueOf(WebRun.page(web).getLastEvaluatedJavascript()).contains("callback_saveVideoToPhone"), 10000));
        assertTrue(answer().contains("callback_saveVideoToPhone({\"code\":0})"));
        // The file is named by the hash of the video URL plus .mp4, and its length must match the
        // server's media body for promo.mp4.
        File saved = new File(VideoSaver.getSaveDirectory(web), com.calravo.core.utils.hash.HashUtils.hash("https://cdn.app.example/media/promo.mp4") + ".mp4");
        assertEquals(server.data().getAsJsonObject("media").get("promo.mp4").getAsString().length(), saved.length());
        // An unknown media URL answers code 1.
        bridge.saveVideoToPhone("{\"videoUrl\":\"https://cdn.app.example/media/gone.mp4\"}");
        assertTrue(AppRun.runUntil(() -> WebRun.page(web).getLastEvaluatedJavascript().contains("callback_saveVideoToPhone({\"code\":1})"), 10000));

        // Without a videoUrl, only a toast is shown; with one, PlayerActivity starts.
        bridge.videoPlay("{}");
        assertEquals("视频数据错误", ShadowToast.getTextOfLatestToast());
        bridge.videoPlay("{\"videoUrl\":\"https://cdn.app.example/media/promo.mp4\",\"videoTitle\":\"promo\"}");
        Intent player = app().getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());

        bridge.showBigImages("{\"imgs\":[\"https://cdn.app.example/a.png\",\"https://cdn.app.example/b.png\"],\"currentIndex\":1}");
        Intent photos = app().getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), photos.getComponent().getClassName());
        // currentIndex is passed on as EXTRA_INDEX; the default of -1 would mean it was missing.
        assertEquals(1, photos.getIntExtra(PhotoBrowserActivity.EXTRA_INDEX, -1));
    }

    @Test
    public void navigationCalls() throws Exception {
        // callTemplate WEB opens another WebViewActivity whose query extra carries the URL.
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

        // The WebViewClient rewrites an item link to the shop detail page with the same id, 5, and
        // type=taobao. That load shows after the main looper runs, and malformed refreshTab JSON
        // does not replace it.
        WebRun.page(web).getWebViewClient().shouldOverrideUrlLoading(WebRun.webView(web), "https://item.taobao.com/item.htm?id=5");
        bridge.refreshTab("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://shop.example/details/shoppingDetail.html?id=5&type=taobao", WebRun.page(web).getLastLoadedUrl());
        bridge.refreshTab("{\"module\":\"me\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the tab of module me loads its page again", PAGE, WebRun.page(web).getLastLoadedUrl());

        // The URL opens in the background, and the page gets code 0.
        bridge.backgroundOpenUrl("https://h5.app.example/app/static/track.html");
        assertTrue(answer().contains("callback_backgroundOpenUrl({\"code\":0})"));

        bridge.backToHome();
        assertEquals("com.calravo.chuchutui.main.MainActivity", app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readerAndTaobaoCalls() throws InterruptedException {
        bridge.jumpKuaiKanTab("{\"tab\":\"2\",\"id\":\"7\",\"title\":\"Romance\"}");
        assertNull("not before the reader is set up", app().getNextStartedActivity());
        // initKuaiKan must come first: it sets the app context, the reader uid u1 and a channel
        // parameter of "1".
        bridge.initKuaiKan("{\"uid\":\"u1\",\"isVip\":\"1\"}");
        assertNotNull(AppConst.appContext);
        assertEquals("u1", SDKAlternately.getInstance().getCCTUid());
        assertEquals("1", SDKAlternately.getInstance().getChannelParams().get("sdk_param_key_penetratestatus"));
        bridge.jumpKuaiKanTab("{\"tab\":\"2\",\"id\":\"7\",\"title\":\"Romance\"}");
        // The category's books open only once the reader user is registered, so the wait allows up
        // to 20 s.
        assertTrue("the category's books, once the reader user is registered (while the start-up configuration runs)",
                AppRun.runUntil(() -> app().peekNextStartedActivity() != null, 20000));
        Intent books = app().getNextStartedActivity();
        assertEquals(TypeDetailActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("7", books.getStringExtra("id"));
        assertEquals("Romance", books.getStringExtra("title"));

        // Without a page and an id nothing starts; page detail with id 42 opens a URI ending in
        // detail.htm?id=42.
        bridge.alibcTrade("{}");
        assertNull(app().getNextStartedActivity());
        bridge.alibcTrade("{\"page\":\"detail\",\"id\":\"42\"}");
        assertTrue(app().getNextStartedActivity().getDataString().endsWith("detail.htm?id=42"));
    }

    @Test
    public void calendarReminders() {
        // A calendar named Personal is installed so the reminder has somewhere to go.
        PhoneCalendar calendar = PhoneCalendar.install("Personal");
        String before = answer();
        // Malformed or empty arguments must leave the page's last answer unchanged.
        bridge.writeNativeCalendar("not json");
        bridge.getRemindStatus("");
        assertEquals(before, answer());

        // alert 1 writes an event titled with productTitle that starts at time, in epoch
        // milliseconds, plus one reminder, and answers code 1.
        bridge.writeNativeCalendar("{\"alert\":\"1\",\"productId\":\"p7\",\"productTitle\":\"Flash sale\",\"time\":\"1767225600000\",\"query\":\"id=7\"}");
        assertTrue(answer().contains("callback_writeNativeCalendar({\"code\":1})"));
        Cursor event = calendar.rows("events", "title = ?", "Flash sale");
        assertTrue(event.moveToFirst());
        assertEquals(1767225600000L, event.getLong(event.getColumnIndex("dtstart")));
        assertEquals(1, calendar.rows("reminders", null).getCount());
        bridge.getRemindStatus("p7");
        assertTrue(answer().contains("callback_getRemindStatus({\"code\":1})"));

        // alert -1 removes the product's event, after which its status is -1.
        bridge.writeNativeCalendar("{\"alert\":\"-1\",\"productId\":\"p7\"}");
        assertEquals(0, calendar.rows("events", null).getCount());
        bridge.getRemindStatus("p7");
        assertTrue(answer().contains("callback_getRemindStatus({\"code\":-1})"));
    }

    @Test
    public void locationOnceAllowed() {
        // Without location permission the answer is code 1.
        bridge.getLocation();
        assertTrue(answer().contains("callback_getLocation({\"code\":1,"));

        app().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) web.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With permission and the network provider on, no answer comes until a fix arrives.
        String before = answer();
        bridge.getLocation();
        assertEquals("no fix yet", before, answer());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        locations.simulateLocation(fix);
        // The value is latitude, then longitude: 31.25,121.5.
        assertTrue(answer().contains("callback_getLocation({\"code\":0,\"value\":\"31.25,121.5\"})"));
    }

    @Test
    public void savesPicturesToThePhone() throws Exception {
        final String one = "https://cdn.app.example/media/sale1.png";
        String two = "https://cdn.app.example/media/sale2.png";
        // The malformed calls come first, so the success toast awaited next can come only from the
        // valid call.
        bridge.savePictureToPhone("not json");
        bridge.savePictureArrayToPhone("not json");
        bridge.saveDataToNative("not json");
        bridge.savePictureToPhone("{\"data\":\"" + one + "\"}");
        assertTrue(AppRun.runUntil(() -> "保存图片成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The file is named by ImageSaver.buildFileName plus .png and must not be empty.
        assertTrue(new File(ImageSaver.getSaveDirectory(web), ImageSaver.buildFileName(one) + ".png").length() > 0);

        bridge.savePictureArrayToPhone("{\"data\":[\"" + one + "\",\"" + two + "\"],\"hideToast\":\"1\"}");
        // With hideToast 1, success is awaited as the callback's code 1 and value "1" rather than
        // as a toast.
        assertTrue(AppRun.runUntil(() -> String.valueOf(WebRun.page(web).getLastEvaluatedJavascript()).contains("callback_savePictureArrayToPhone({\"code\":1,\"value\":\"1\"})"), 10000));
        assertTrue(new File(ImageSaver.getSaveDirectory(web), ImageSaver.buildFileName(two) + ".png").length() > 0);
    }

    @Test
    public void multiPictureShares() throws Exception {
        String one = "https://cdn.app.example/media/sale1.png";
        String two = "https://cdn.app.example/media/sale2.png";
        // A malformed oneKeyShare and an empty mutiShareConfig must leave the last answer
        // unchanged. An empty shareImg list gets code 2 and value 0.
        String before = answer();
        bridge.oneKeyShare("not json");
        bridge.mutiShareConfig("");
        assertEquals(before, answer());
        bridge.oneKeyShare("{\"shareImg\":[],\"description\":\"none\"}");
        assertTrue(answer().contains("callback_oneKeyShare({\"code\":2,\"value\":\"0\"})"));
        // WeChat is installed only now, so the shares below can start it.
        WeChatApp.install(server, "o-wx-1001");

        // mutiShareConfig toasts the description and caches each image in
        // MultiShareHelper.shareDir, named by the URL's hash plus .png.
        bridge.mutiShareConfig("{\"shareImg\":[\"" + one + "\"],\"description\":\"Autumn sale\"}");
        assertEquals("Autumn sale", ShadowToast.getTextOfLatestToast());
        final File cached = new File(MultiShareHelper.shareDir, com.calravo.core.utils.hash.HashUtils.hash(one) + ".png");
        assertTrue(AppRun.runUntil(cached::exists, 10000));
        // The cached image goes to WeChat's timeline screen with the description under
        // Kdescription.
        bridge.mutiShareToWeChat();
        Intent timeline = app().getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        assertEquals("Autumn sale", timeline.getStringExtra("Kdescription"));
        assertEquals(1, timeline.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // type 1 sends both images to WeChat's friend-share screen and answers code 1 with value
        // "1".
        bridge.oneKeyShare("{\"shareImg\":[\"" + one + "\",\"" + two + "\"],\"description\":\"Two for one\",\"type\":1}");
        assertTrue(AppRun.runUntil(() -> app().peekNextStartedActivity() != null, 10000));
        assertTrue(answer().contains("callback_oneKeyShare({\"code\":1,\"value\":\"1\"})"));
        Intent friends = app().getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friends.getComponent().getClassName());
        assertEquals("Two for one", friends.getStringExtra("Kdescription"));
        assertEquals(2, friends.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void oneKeyShareGoesOnWithoutAPictureThatFails() throws Exception {
        WeChatApp.install(server, "o-wx-1001");
        // One of the two images fails to download. The share still starts with the other image,
        // and the loading dialog closes.
        bridge.oneKeyShare("{\"shareImg\":[\"https://cdn.app.example/media/sale1.png\",\"https://cdn.app.example/media/gone.png\"],\"description\":\"Sale\",\"type\":1}");
        assertTrue(AppRun.runUntil(() -> app().peekNextStartedActivity() != null, 10000));
        assertEquals(1, app().getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue("the loading dialog goes", AppRun.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void opensWeChatQqAndMiniPrograms() throws Exception {
        // Before WeChat is installed, the mini-program call must record nothing on the app
        // installed later.
        bridge.openQQ();
        assertEquals("qq未安装", ShadowToast.getTextOfLatestToast());
        String miniProgram = "{\"appId\":\"wx-shop\",\"userName\":\"gh_shop\",\"path\":\"pages/item?id=7\",\"miniprogramType\":\"2\"}";
        bridge.openWXLaunchMiniProgram(miniProgram);

        WeChatApp weChat = WeChatApp.install(server, "o-wx-1001");
        bridge.openWeiXin();
        assertEquals(WeChatApp.LAUNCHER, app().getNextStartedActivity().getComponent());
        bridge.openWXLaunchMiniProgram("not json");
        bridge.openWXLaunchMiniProgram(miniProgram);
        // Each opened mini program is recorded as appId, userName, path and type joined by spaces.
        // The malformed call adds none, so exactly one entry remains.
        assertEquals(Collections.singletonList("wx-shop gh_shop pages/item?id=7 2"), weChat.openedMiniPrograms());
    }

    @Test
    public void dialogsTopBarTouchAndSystemScreens() {
        // Malformed JSON shows no dialog. A valid one shows the content with a 确定 button.
        bridge.showDialog("not json");
        assertNull(ShadowDialog.getLatestDialog());
        bridge.showDialog("{\"title\":\"Notice\",\"content\":\"The sale ends today\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The sale ends today", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        View topBar = web.findViewById(R.id.rl_webview);
        // "1" hides the top bar and "0" shows it again.
        bridge.hideNavigation("1");
        assertEquals(View.GONE, topBar.getVisibility());
        bridge.hideNavigation("0");
        assertEquals(View.VISIBLE, topBar.getVisibility());

        // "yes" sets no touch listener. "1" sets one that consumes every touch by returning true.
        bridge.preventTouch("yes");
        assertNull(shadowOf(WebRun.webView(web)).getOnTouchListener());
        bridge.preventTouch("1");
        assertTrue(shadowOf(WebRun.webView(web)).getOnTouchListener().onTouch(WebRun.webView(web), null));

        bridge.openNotification();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, app().getNextStartedActivity().getAction());
        bridge.openPhotoAlbum("");
        Intent album = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());

        // backToNative finishes the web page.
        bridge.backToNative("{}");
        assertTrue(web.isFinishing());
    }

    public static class CartCount {
        final ArrayList<Integer> counts = new ArrayList<>();

        @Subscribe
        public void onCount(ShopCartCountEvent event) {
            counts.add(event.getCount());
        }
    }

    @Test
    public void shoppingCartCalls() {
        CartCount cart = new CartCount();
        // Registered only around the two calls. The malformed one posts nothing, so the counts are
        // exactly [3].
        EventBus.getDefault().register(cart);
        bridge.setShopCartCount("not json");
        bridge.setShopCartCount("{\"count\":3}");
        EventBus.getDefault().unregister(cart);
        assertEquals(Collections.singletonList(3), cart.counts);

        TextView rightText = (TextView) web.findViewById(R.id.webview_topbar_right_txt);
        // A valid text shows the top-bar right text, and tapping it runs doEditShopCart with that
        // text in the page. Malformed JSON hides it again.
        bridge.editShopcartOk("{\"text\":\"完成\"}");
        assertTrue(answer().contains("callback_editShopcartOk({\"code\":0})"));
        assertEquals(View.VISIBLE, rightText.getVisibility());
        assertEquals("完成", rightText.getText().toString());
        rightText.performClick();
        assertTrue(answer().contains("doEditShopCart('完成')"));
        bridge.editShopcartOk("not json");
        assertEquals(View.GONE, rightText.getVisibility());

        // popBack finishes the web page.
        bridge.popBack();
        assertTrue(web.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheCaches() throws Exception {
        // A file placed in the cache directory must be gone once the 清理成功 toast shows.
        File cached = new File(web.getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile());
        bridge.clearCache();
        assertTrue(AppRun.runUntil(() -> "清理成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!cached.exists());
    }
}
