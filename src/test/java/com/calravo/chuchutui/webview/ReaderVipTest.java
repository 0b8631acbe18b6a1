/*
 * Exercises the reader's personal page and VIP opening against the local server. setUp prepares
 * the reader and keeps the server's own record of that user, so a test can set remainSum before
 * opening pages and read the new balance after a purchase. openVip goes from the personal page
 * through the 开通VIP row to VipOpenActivity, waits for its two plan rows, and stores the personal
 * page for a later tap. The page and row helpers are shared with ReaderAccountTest.
 */
package com.calravo.chuchutui.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.google.gson.JsonObject;
import com.ishugui.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.ConsumeBookSumActivity;
import com.tormedex.activity.RechargeRecordActivity;
import com.tormedex.activity.VipOpenActivity;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.util.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's personal page (from the store's top bar) and VIP opening (from the personal page)
 * from the balance or by a recharge, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderVipTest {
    private StandInServer server;
    private WebViewActivity web;
    /**
     * The server's record for this reader user; values set here are what the server answers, and
     * the server's changes, such as the new balance, show up here.
     */
    private JsonObject user;
    /**
     * Set by openVip, so vipFromTheBalance can tap 开通VIP again on the same page.
     */
    private StoreActivity personal;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        ReaderRun.setUp(WebRun.bridge(web), web);
        user = server.find("reader_users", "userId", UserPrefs.getInstance(web).getUserId());
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    private VipOpenActivity openVip() throws InterruptedException {
        personal = ReaderAccountTest.personalPage(web, "书童");
        ReaderAccountTest.tapRow(personal, "开通VIP");
        VipOpenActivity vip = ReaderRun.next(VipOpenActivity.class);
        // The plans come from the server, so the test waits until both rows are listed.
        assertTrue(AppRun.runUntil(() -> ReaderAccountTest.rows(vip).size() == 2, 10000));
        return vip;
    }

    @Test
    public void personalPage() throws Exception {
        user.addProperty("remainSum", "120");
        // A balance of 120 shows in the header text as 120看点, next to the user name.
        StoreActivity page = ReaderAccountTest.personalPage(web, "120看点  书童");

        ReaderAccountTest.tapRow(page, "消费记录");
        // Each row tap starts one activity, and getNextStartedActivity consumes it, so each
        // assertion sees only the intent from its own tap.
        assertEquals(ConsumeBookSumActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ReaderAccountTest.tapRow(page, "充值记录");
        assertEquals(RechargeRecordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ReaderAccountTest.tapRow(page, "等级");
        Intent level = shadowOf(page).getNextStartedActivity();
        assertEquals(CenterDetailActivity.class.getName(), level.getComponent().getClassName());
        // The level row opens CenterDetailActivity, passing the level list address in its url
        // extra.
        assertEquals("http://api.bookstore.example/asg/portal/userlevel/list.do", level.getStringExtra("url"));
    }

    @Test
    public void vipFromTheBalance() throws Exception {
        // A balance of 2000 covers the 1500 monthly plan. The info line shows the first plan's
        // price, then the balance.
        user.addProperty("remainSum", "2000");
        VipOpenActivity vip = openVip();
        assertEquals(Arrays.asList("VIP包月  1500看点", "VIP包季  4000看点"), ReaderAccountTest.rows(vip));
        assertEquals("VIP包月  1500看点  /  2000看点", ((TextView) vip.findViewById(R.id.page_info)).getText().toString());

        ReaderRun.tap(vip.getWindow().getDecorView(), "余额开通");
        // After a successful purchase from the balance, the plans page finishes.
        assertTrue(AppRun.runUntil(vip::isFinishing, 10000));
        UserPrefs prefs = UserPrefs.getInstance(web);
        // The VIP flag and expiry time are stored in preferences, matching the server's user, and
        // the balance drops to 2000 - 1500 = 500.
        assertEquals(1, prefs.getInt("dz.sp.is.vip", 0));
        assertEquals(user.get("vipExpiredTime").getAsString(), prefs.getString("dz.sp.vip.expired.time"));
        assertEquals("500", user.get("remainSum").getAsString());
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());

        // once VIP, the plans page closes as it opens
        ReaderAccountTest.tapRow(personal, "开通VIP");
        VipOpenActivity again = ReaderRun.next(VipOpenActivity.class);
        // A VIP user's plans page finishes straight away.
        assertTrue(AppRun.runUntil(again::isFinishing, 10000));
    }

    @Test
    public void vipByRechargeTakesThePlanToTheRechargeScreen() throws Exception {
        VipOpenActivity vip = openVip();
        // Choosing the 4000 quarterly plan and paying by recharge carries that plan to the
        // recharge screen, which shows the lot-order layout with the plan as its tip.
        ReaderAccountTest.tapRow(vip, "VIP包季  4000看点");
        ReaderRun.tap(vip.getWindow().getDecorView(), "充值开通");
        RechargeListActivity screen = ReaderRun.next(RechargeListActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_lot_order).getVisibility());
        assertEquals("VIP包季  4000看点", ((TextView) screen.findViewById(R.id.textview_lot_tips)).getText().toString());
    }

    @Test
    public void vipRefusedWithoutTheBalance() throws Exception {
        // A balance of 1000 is below the 1500 plan chosen by default, so the server refuses the
        // purchase.
        user.addProperty("remainSum", "1000");
        VipOpenActivity vip = openVip();
        ReaderRun.tap(vip.getWindow().getDecorView(), "余额开通");
        assertTrue(AppRun.runUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Lets 500 ms pass, so a late finish or VIP write would show in the checks below.
        AppRun.runUntil(() -> false, 500);
        assertFalse(vip.isFinishing());
        assertEquals(0, UserPrefs.getInstance(web).getInt("dz.sp.is.vip", 0));
        assertEquals("1000", user.get("remainSum").getAsString());
        assertEquals(2, ReaderAccountTest.rows(vip).size());
    }
}
