/*
 * Tests reloads and sharing on the group-buying tab, which is opened through GroupRun against a
 * fresh StandInServer and closed before the server stops. GroupProductListTest.firstPage waits for
 * the tab's product list and returns it. The reload tests count the INDEX request in the server's
 * log, so each FreshEvent for this module and each pull must add exactly one. The share tests tap
 * share controls and follow what they open: the dialog, its toasts, the clipboard, and the intents
 * started toward WeChat.
 */
package com.calravo.chuchutui.groupbuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.refresh.ultrapulltorefresh.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.StandInServer;
import standin.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyingShareTest {
    /**
     * Kept as the exact request-log line, so Collections.frequency counts only the tab's data
     * request.
     */
    private static final String INDEX = "GET promo-api.example/chuchutui/v1/index";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        GroupRun.closeTab();
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void reloadsOnAPullAndOnAFreshEventNamingItsModule() throws Exception {
        GroupBuyingFragment tab = GroupRun.openTab();
        GroupProductListTest.firstPage(tab);
        // One index request after the first page is the baseline the later counts of 2 and 3 build
        // on.
        assertEquals(1, Collections.frequency(server.requests(), INDEX));
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.group_buying_viewpager);
        // The first page fragment is kept, so the reload can be recognised by a different instance
        // at item 0.
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);

        EventBus.getDefault().post(new FreshEvent("home"));
        EventBus.getDefault().post(new FreshEvent("home", GroupRun.MODULE));
        // The count is awaited at 2: the two posts above are expected to cause one reload, from
        // the event that also names GroupRun.MODULE.
        assertTrue(AppRun.runUntil(() -> Collections.frequency(server.requests(), INDEX) == 2, 5000));
        // The reload's pages are shown before the next pull.
        assertTrue(AppRun.runUntil(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(0) != first, 5000));
        GroupProductListTest.firstPage(tab);

        View pull = tab.getView().findViewById(R.id.pull_refresh_view);
        // A synthetic pull with no move events: a down at y 10 and an up at y 600 100 ms later,
        // both sharing the same down time.
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(AppRun.runUntil(() -> Collections.frequency(server.requests(), INDEX) == 3, 5000));
    }

    @Test
    public void aPullWhoseReloadFailsEndsTheRefresh() throws Exception {
        GroupBuyingFragment tab = GroupRun.openTab();
        GroupProductListTest.firstPage(tab);
        // The server goes down: its address refuses every request.
        String down = System.getProperty("app.server");
        server.stop();
        // app.server is saved before stop and restored after it, so the app's requests still
        // target the address where nothing now answers.
        System.setProperty("app.server", down);

        PtrFrameLayout pull = (PtrFrameLayout) tab.getView().findViewById(R.id.pull_refresh_view);
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // Right after the up event the layout reports refreshing. The wait then shows the failed
        // reload ends the refresh within 5000 ms.
        assertTrue(pull.isRefreshing());
        assertTrue("the refresh ends", AppRun.runUntil(() -> !pull.isRefreshing(), 5000));
    }

    @Test
    public void sharesTheFirstProductsOfATabAsOnePagePicture() throws Exception {
        // The main screen keeps the user's identity from the user level; a member (not 0) shares.
        AppComponent.getInstance().getPreferences().putInt("identity", 1);
        GroupBuyingFragment tab = GroupRun.openTab();
        GroupProductListTest.firstPage(tab);
        // The share button is found by its view tag rather than by an id.
        tab.getView().findViewWithTag("WebView_tongcheng_btn").performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_download) != null, 5000));
        assertTrue(server.requests().contains("POST ark.share.example/share/team/get"));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        assertTrue(AppRun.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Saving fetches the page picture from the image host, which appears as a GET in the
        // server log.
        assertTrue(server.requests().contains("GET img.app.example/media/page-share.jpg"));
    }

    @Test
    public void opensATeamWithItsTextLinesAndPhotosAndSharesItsMiniProgramAndPhotos() throws Exception {
        // Installed first, because later share taps are expected to start activities in WeChat's
        // package.
        WeChatApp.install(server, "o-wx-1001");
        RecyclerView list = GroupProductListTest.firstPage(GroupRun.openTab());
        // Button 1 on the first product's card opens the team dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group_btn1_tv).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_photos) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("title, price and description", 3, ((ViewGroup) dialog.findViewById(R.id.product_property_container)).getChildCount());
        assertEquals("the share picture and the two chosen", 3, ((RecyclerView) dialog.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text must match exactly: the product lines joined by newlines, a dashed
        // separator line, then the mini-program line.
        assertEquals("赣南脐橙 5斤\n团购价：¥19.9\n赣南脐橙 5斤，产地直发\n-----------------\n扫码进入我的小程序首页购买",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        dialog.findViewById(R.id.download_pic_container).performClick();
        assertTrue(AppRun.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // This is the application shadow's queue of started intents. peek waits without taking an
        // intent and get takes one, so each share's intent is consumed before the next tap.
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        dialog.findViewById(R.id.mini_app_container).performClick();
        assertTrue(AppRun.runUntil(() -> app.peekNextStartedActivity() != null, 5000));
        assertTrue(server.requests().contains("POST microshop.app.example/material/minp_info"));
        assertEquals("the mini program to WeChat", "com.tencent.mm", app.getNextStartedActivity().getComponent().getPackageName());

        dialog.findViewById(R.id.wechat_container).performClick();
        assertTrue(AppRun.runUntil(() -> app.peekNextStartedActivity() != null, 5000));
        android.content.Intent toWeChat = app.getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", toWeChat.getComponent().getClassName());
        // EXTRA_STREAM must carry three items, the same count as the photo list checked above.
        assertEquals("the selected photos", 3, toWeChat.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM).size());
    }
}
