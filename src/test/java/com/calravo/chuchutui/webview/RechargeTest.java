/*
 * Follows a chapter the user has not bought, from a store book to the recharge screen and a
 * payment that ends unpaid. setUp prepares the reader, then waits up to 20 s for the preference
 * dz_app_channel_ccturl to be non-empty before the test runs. The test checks the server's
 * reader_pay_errors list twice. One report arrives when the refused order opens the screen, and a
 * second after the chosen amount's payment fails.
 */
package com.calravo.chuchutui.webview;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ishugui.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The recharge screen as the reader opens it: a chapter of a store book that reader user 5001
 * (balance 0) has not bought is chosen in the catalogue and ordered, the server refuses it for the
 * balance, and the recharge screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private StandInServer server;
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        ReaderRun.setUp(WebRun.bridge(web), web);
        // The test does not start until this preference has been filled.
        assertTrue(AppRun.runUntil(() -> !UserPrefs.getInstance(web).getString("dz_app_channel_ccturl").isEmpty(), 20000));
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void rechargeOfAShortBalanceEndsUnpaidWithThePayErrorReported() throws Exception {
        ReaderBookTest.tapStoreBook(WebRun.bridge(web));
        // The reader's catalogue button opens the chapter list.
        ReaderRun.next(ReaderActivity.class).findViewById(R.id.textView_reader_catelog).performClick();
        ListView chapters = (ListView) ReaderRun.next(ReaderCatelogActivity.class).findViewById(R.id.listView_catelog);
        // Waits until all 6 chapters are listed, then builds the row at position 2, the third
        // chapter, and clicks it to order it.
        assertTrue(AppRun.runUntil(() -> chapters.getAdapter().getCount() == 6, 10000));
        chapters.getAdapter().getView(2, null, chapters).performClick();
        RechargeListActivity screen = ReaderRun.next(RechargeListActivity.class);
        final View root = screen.findViewById(android.R.id.content);
        // The notice line changes over time, so the test waits for this notice before reading the
        // screen's texts.
        assertTrue("the notices rotate", AppRun.runUntil(() -> ReaderRun.find(root, "新用户首充加送10看点") != null, 5000));
        // This recharge carries no VIP plan, so the lot-order layout stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_lot_order).getVisibility());
        // Texts in screen order: back, the notice, then each pay method followed by its amounts.
        assertEquals("[返回, 新用户首充加送10看点, 微信支付, 6元 = 600看点, 30元 = 3000看点, 支付宝, 6元 = 600看点]",
                ReaderRun.texts(root).toString());
        final JsonArray reports = server.data().getAsJsonArray("reader_pay_errors");
        // The refused chapter order has already produced one pay-error report.
        assertTrue(AppRun.runUntil(() -> reports.size() == 1, 10000));

        // The 30-yuan amount is tapped; the waiting dialog must show at once and close when the
        // payment ends unfinished.
        ReaderRun.tap(root, "30元 = 3000看点");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(AppRun.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(waiting.isShowing());
        assertTrue("the pay error reported", AppRun.runUntil(() -> reports.size() == 2, 10000));
        // The second report carries error code 0102, and its description starts with the balance
        // reason.
        JsonObject report = reports.get(1).getAsJsonObject();
        assertEquals("0102", report.get("errorCode").getAsString());
        assertTrue(report.get("errorDes").getAsString().endsWith("支付未完成"));
        assertTrue(report.get("description").getAsString().startsWith("充值:余额不足-v="));
        assertFalse("the screen stays for another way", screen.isFinishing());
        // User 5001's balance on the server is still 0.
        assertEquals("0", server.find("reader_users", "userId", "5001").get("remainSum").getAsString());
        ReaderRun.tap(root, "返回");
        assertTrue(screen.isFinishing());
    }
}
