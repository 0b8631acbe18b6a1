/*
 * Checks the message centre tab from start to finish under Robolectric. Each test edits the user
 * record on the server started in setUp, signs in through ImRun.home and opens the second bottom
 * tab with ImRun.messageTab. It then checks the pages the tab builds, their titles, the push
 * topics left subscribed, or the toast shown when the request is refused. The two mini-program
 * tests instead open the app through the WeChat entry activity and check which screen it forwards
 * to and with which extras.
 */
package com.calravo.chuchutui.im;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.chuchuim.ChuChuTuiConversationFragment;
import com.calravo.chuchutui.im.messagecenter.fragment.adapter.MessageCenterViewPagerAdapter;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.push.PushManager;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.chuchutui.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragment;
import com.priletor.imgroupchat.thirdparty.model.TrainShareMinpBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.StandInServer;
import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * A new server is started before each test; its "users" records are edited before the app
     * starts, so what the app reads back reflects that test's user.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // A customer, not staff (identity 1, which the main screen keeps from the user level).
        server.find("users", "uid", "1001").addProperty("identity", 0);
    }

    /**
     * JUnit runs this after every test, pass or fail, so the next test gets a new server and a new
     * app process.
     */
    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /**
     * The inner pager's adapter is set some time after the tab is shown, so the test polls for it
     * for up to 10 s instead of reading it at once; if it stays null the test fails with "pages
     * built".
     */
    private static ViewPager loaded(MessageCenterFragment tab) throws InterruptedException {
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.message_center_pager);
        assertTrue("pages built", AppRun.runUntil(() -> pager.getAdapter() != null, 10000));
        return pager;
    }

    /**
     * With the default user (only identity set to 0 in setUp), two pages are expected: customer
     * service at 0, then conversations at 1, and the latter must carry shop-9001 as its
     * official_service_customer_id argument.
     */
    @Test
    public void vipSeesCustomerServiceAndConversationTabs() throws Exception {
        Activity home = ImRun.home("1001", "t-1001");
        MessageCenterFragment tab = ImRun.messageTab(home);
        ViewPager pager = loaded(tab);
        MessageCenterViewPagerAdapter adapter = (MessageCenterViewPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof IMMsgCSFragment);
        assertTrue(adapter.getItem(1) instanceof ChuChuTuiConversationFragment);
        assertEquals("shop-9001", adapter.getItem(1).getArguments().getString("official_service_customer_id"));
        LinearLayout tabs = (LinearLayout) tab.getView().findViewById(R.id.message_center_tabs);
        // The second child of the tab strip is the conversations title; clicking it must move the
        // pager at once, so currentItem is checked without waiting.
        assertEquals("会话", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The topic set is compared as a whole, so this user must end with exactly topic "3"
        // subscribed and no other.
        assertTrue(AppRun.runUntil(() -> PushManager.getInstance().getTopics().equals(Collections.singleton("3")), 5000));
    }

    /**
     * With vip_status false and layer_type 1, only the conversation page is built, and topic "2",
     * subscribed before launch, must be replaced so that exactly "1" remains.
     */
    @Test
    public void plainUserSeesConversationsOnlyAndStaleTopicIsDropped() throws Exception {
        JsonObject user = server.find("users", "uid", "1001");
        user.addProperty("vip_status", false);
        user.addProperty("layer_type", 1);
        // This is subscribed before the app starts, so the final check shows the centre drops a
        // topic it did not choose.
        PushManager.getInstance().subscribeTopic("2");
        ViewPager pager = loaded(ImRun.messageTab(ImRun.home("1001", "t-1001")));
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(((MessageCenterViewPagerAdapter) pager.getAdapter()).getItem(0) instanceof ChuChuTuiConversationFragment);
        assertTrue(AppRun.runUntil(() -> PushManager.getInstance().getTopics().equals(Collections.singleton("1")), 5000));
    }

    /**
     * The user record's uid is changed away from 1001, the uid the app signs in with, so the
     * request is refused; the expected toast is the fixed failure text with the server's reason
     * appended, and the pager gets no adapter.
     */
    @Test
    public void refusedConfigIsToldAndBuildsNoPages() throws Exception {
        server.find("users", "uid", "1001").addProperty("uid", "1002");
        MessageCenterFragment tab = ImRun.messageTab(ImRun.home("1001", "t-1001"));
        assertTrue(AppRun.runUntil(() -> "网络请求失败，请稍后再试not logged in".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // There is no wait here: the toast already shows the request has ended, so a null adapter
        // now means no pages were built.
        assertNull(((ViewPager) tab.getView().findViewById(R.id.message_center_pager)).getAdapter());
    }

    /** WeChat opens the app from a mini program: the message's parameter says where to. */
    private Activity openedFromMiniProgram(String messageExt) throws Exception {
        // The app is signed in and on the main screen before WeChat hands over; the entry activity
        // must finish at once, and the activity it starts next is returned for the caller to
        // check.
        ImRun.home("1001", "t-1001");
        WeChatApp weChat = WeChatApp.install(server, "o-wx-1001");
        assertTrue(weChat.openAppFromMiniProgram(messageExt));
        Activity entry = AppRun.startNext();
        assertEquals(WXEntryActivity.class, entry.getClass());
        assertTrue(entry.isFinishing());
        return AppRun.startNext();
    }

    @Test
    public void trainShareFromMiniProgramOpensTheMessageCentre() throws Exception {
        // Type 1 is a train share: its escaped inner query carries train_id 42, which must reach
        // MainActivity as a TrainShareMinpBean under KEY_TRAIN_SHARE, together with the
        // NATIVE_CONVERSATION template.
        Activity next = openedFromMiniProgram("{\"type\":1,\"query\":\"{\\\"train_id\\\":42}\"}");
        assertEquals(MainActivity.class, next.getClass());
        assertEquals("NATIVE_CONVERSATION", next.getIntent().getStringExtra("template"));
        assertEquals(42, ((TrainShareMinpBean) next.getIntent().getSerializableExtra(MessageCenterFragment.KEY_TRAIN_SHARE)).getTrain_id());
    }

    @Test
    public void afpCallbackFromMiniProgramOpensItsPage() throws Exception {
        // Type 2 opens a web page: the query's afpurl must become WebViewActivity's EXTRA_URL;
        // trackId is sent along but not checked.
        Activity next = openedFromMiniProgram("{\"type\":2,\"query\":\"{\\\"afpurl\\\":\\\"https://h5.app.example/afp/1\\\",\\\"trackId\\\":\\\"k1\\\"}\"}");
        assertEquals(WebViewActivity.class, next.getClass());
        assertEquals("https://h5.app.example/afp/1", next.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
