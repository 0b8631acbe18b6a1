/*
 * Checks how WeChat's answers reach the web page after a log-in. setUp starts the server, installs
 * a WeChatApp for openid o-wx-1001 on it, and opens the me page logged in through that app. Each
 * test calls the bridge, lets weChat answer, and starts the activity that the answer goes to with
 * AppRun.startNext. It then reads the page's last script for callback_<name> and its code.
 */
package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.content.Intent;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answers on a page opened after a log-in through the log-in screen: a share's, a pay
 * order's, and the users that the log-in kept, as getUserInfo gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatAnswerTest {
    private StandInServer server;
    private WeChatApp weChat;
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        weChat = WeChatApp.install(server, "o-wx-1001");
        web = WebRun.openPageLoggedIn(weChat, "{\"url\":\"https://h5.app.example/app/static/me.html\"}");
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void miniProgramShareAnsweredByWeChatReachesThePage() throws Exception {
        WebRun.bridge(web).shareMiniProgram("{\"webpageUrl\":\"https://h5.app.example/item.html\",\"userName\":\"gh_shop\","
                + "\"path\":\"pages/item?id=7\",\"hdImageUrl\":\"https://img.app.example/media/sale1.png\",\"title\":\"Sale\"}");
        // The share leaves as a started activity; peek leaves it in the queue for WeChat to
        // answer.
        assertTrue(AppRun.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Rebuilds the request from the intent's extras, so the test can check that its media
        // object is a mini program.
        assertTrue("as a mini program", new SendMessageToWX.Req(toWeChat.getExtras()).message.mediaObject instanceof WXMiniProgramObject);
        assertTrue(weChat.answerShare());
        AppRun.startNext();
        // A share that WeChat answered reaches the page as code 0.
        assertTrue(WebRun.lastScript(web).contains("callback_shareMiniProgram({\"code\":0"));
    }

    @Test
    public void payOrderReachesWeChatAndEndsNotPaidCancelledOrFailed() throws Exception {
        String order = "{\"orderInfo\":{\"appid\":\"wx0000000000000000\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx-prepay-1\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}}";
        WebRun.bridge(web).pay(order);
        assertTrue(weChat.answerPay());
        AppRun.startNext();
        // With no failure set, WeChat's answer counts as a cancel: a 取消支付 toast and code 318.
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(WebRun.lastScript(web).contains("callback_pay({\"code\":318})"));
        // After setFailed, the next answer is a failure. The page still gets 318, not the 419 that
        // WebBridgeTest gets when WeChat is not installed.
        weChat.setFailed(true);
        WebRun.bridge(web).pay(order);
        assertTrue(weChat.answerPay());
        AppRun.startNext();
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue("a failure, not \"not installed\"", WebRun.lastScript(web).contains("callback_pay({\"code\":318})"));
    }

    @Test
    public void getUserInfoAnswersTheStoredUserAndWeChatUser() {
        WebRun.bridge(web).getUserInfo();
        String answer = WebRun.lastScript(web);
        // The stored user and the WeChat user each arrive as a JSON string inside the answer, so
        // their quotes are escaped.
        assertTrue(answer, answer.contains("\"userInfo\":\"{\\\"uid\\\":\\\"1001\\\",\\\"token\\\":\\\"t-1001\\\""));
        assertTrue(answer, answer.contains("\"weChatUserInfo\":\"{\\\"openid\\\":\\\"o-wx-1001\\\",\\\"unionid\\\":\\\"u-wx-1001\\\",\\\"nickname\\\":\\\"Wang\\\""));
    }

    @Test
    public void aLogInThatWeChatDeniesIsAnsweredFailedToThePage() throws Exception {
        WebRun.bridge(web).callTemplate("LOGIN", "{}");
        Activity login = AppRun.startNext();
        // The server's appid is changed after the log-in screen opens, so WeChat's authorisation
        // answer does not match and the log-in fails.
        server.data().getAsJsonObject("wx_app").addProperty("appid", "wx-other");
        login.findViewById(R.id.login).performClick();
        assertTrue(weChat.answerAuthorisation());
        // The activity that handles WeChat's answer must finish, and the page then gets logout
        // code 1.
        assertTrue("WeChat's answer handled", AppRun.runUntil(AppRun.startNext()::isFinishing, 10000));
        assertTrue(String.valueOf(WebRun.lastScript(web)).contains("callback_logout({\"code\":1})"));
    }
}
