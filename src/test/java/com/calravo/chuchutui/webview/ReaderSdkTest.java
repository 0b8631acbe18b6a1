/*
 * Checks what setting up the reader from the me page leaves behind: the user id the server hands
 * out, the portal request, the server's user record and the stored start-up values. Unlike
 * ReaderRun.setUp, setUp here only opens the page and its bridge. The test therefore calls
 * initKuaiKan itself and waits on the stored promotion URL rather than the user id.
 */
package com.calravo.chuchutui.webview;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reader SDK set up from the app's web page (initKuaiKan), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSdkTest {
    private StandInServer server;
    private JsBridge bridge;
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        bridge = WebRun.bridge(web);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void setUpRegistersTheReaderUserFromStartUpConfig() throws Exception {
        bridge.initKuaiKan("{\"uid\":\"u1\",\"isVip\":\"1\"}");
        final UserPrefs prefs = UserPrefs.getInstance(web);
        assertTrue("start-up configuration stored",
                AppRun.runUntil(() -> !prefs.getString("dz_app_channel_ccturl").isEmpty(), 20000));
        // 5001 comes from the server, not from the uid u1 sent in; u1 is kept separately under
        // dz_app_channel_cctuserid.
        assertEquals("5001", prefs.getUserId());
        // Requests are recorded as method, then host and path without the scheme.
        assertTrue(server.requests().contains("POST api.bookstore.example/asg/portal.do"));
        assertEquals("wb1003749", server.find("reader_users", "userId", "5001").get("channelCode").getAsString());
        assertEquals("u1", prefs.getString("dz_app_channel_cctuserid"));
        assertEquals(2, prefs.getPayWay());
        assertEquals("https://h5.app.example/app/static/spread.html?jump=https%3A%2F%2Fh5.app.example%2Fcct.html", prefs.getString("dz_app_channel_ccturl"));
    }
}
