/*
 * Calls initKuaiKan on the page's bridge so that the reader SDK gets a share class. The test then
 * creates a DzCctApi from that class and calls share with a title, description, picture and
 * address. The share dialog's WeChat entry must close the dialog and start an activity in package
 * com.tencent.mm. That activity's extras are read back into a SendMessageToWX.Req to check the
 * scene, text and link. WeChatApp.install prepares the receiving side before each test.
 */
package com.calravo.chuchutui.webview;

import android.app.Dialog;
import android.content.Intent;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tormedex.sdk.SDKAlternately;
import com.tormedex.sdk.api.DzCctApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Link sharing: a page sets up the reader, which registers the app's share class; the reader's
 * share call (title, content, picture, address) opens the share dialog, and WeChat gets the link.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkShareTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        WeChatApp.install(server, "o-wx-1001");
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void readerShareSendsTheLinkToWeChat() throws Exception {
        WebViewActivity web = WebRun.openPage("{\"url\":\"https://h5.app.example/book.html\"}");
        WebRun.bridge(web).initKuaiKan("{\"uid\":\"1001\",\"isVip\":\"1\"}");
        // The result of this wait is not asserted. If the share class is still unset afterwards,
        // newInstance on the next line fails instead.
        AppRun.runUntil(() -> SDKAlternately.getInstance().getShareClass() != null, 2000);
        DzCctApi api = SDKAlternately.getInstance().getShareClass().newInstance();
        api.share(web, "A good book", "Read it", "https://img.app.example/book.png", "https://h5.app.example/book.html?id=7");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.wechat_container).performClick();
        assertFalse(dialog.isShowing());
        // The start that follows the click is polled for up to 5000 ms rather than read at once.
        assertTrue(AppRun.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the request from the intent extras, which is how the test reads what
        // the app sent.
        req.fromBundle(toWeChat.getExtras());
        // WXSceneSession is the SDK's chat scene, so the link goes to a conversation rather than
        // to the timeline or favourites scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("A good book", req.message.title);
        assertEquals("Read it", req.message.description);
        assertEquals("https://h5.app.example/book.html?id=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
