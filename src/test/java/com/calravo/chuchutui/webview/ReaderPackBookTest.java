/*
 * Checks that a pack-book order started from the store reports no status and puts no book on the
 * shelf. setUp starts the StandInServer and tearDown stops it and ends the app process, so each
 * test gets its own server. The test opens the me page, sets the reader up and opens the store tab
 * through the bridge, then calls buyPackBook and records the status from either PayCallback2
 * method.
 */
package com.calravo.chuchutui.webview;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.bean.PackBook;
import com.tormedex.net2.PackBookRecharger;
import com.tormedex.pay.PayCallback2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.BookDataHelper;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A pack-book order (PackBookRecharger, which nothing in the app calls) placed from the store: it
 * goes to the recharge SDK stand-in, whose payment ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPackBookTest {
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
    public void packBookOrderEndsUnpaid() throws Exception {
        WebViewActivity web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        JsBridge bridge = WebRun.bridge(web);
        ReaderRun.setUp(bridge, web);
        StoreActivity store = ReaderRun.open(bridge, "{\"tab\":\"1\"}", StoreActivity.class);
        // Final so the anonymous callback can write to it; it holds only statuses, from either
        // callback, in arrival order.
        final List<String> told = new ArrayList<>();
        PackBookRecharger.getInstance(store).buyPackBook(store, "1", "p1", "store", "b22", "pack", "t1", null, new PayCallback2() {
            @Override
            public void onPackBought(String status, String message, PackBook packBook) {
                told.add(status);
            }

            @Override
            public void onPackStatus(String status, String message) {
                told.add(status);
            }
        });
        // The condition never holds, so this waits the whole 1000 ms for any callback to arrive.
        AppRun.runUntil(() -> false, 1000);
        assertEquals("not bought", Arrays.asList(), told);
        // b22 is the book id passed to buyPackBook above.
        assertNull("no book put on the shelf", BookDataHelper.getBookInfo(store, "b22"));
    }
}
