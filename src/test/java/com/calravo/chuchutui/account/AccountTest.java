package com.calravo.chuchutui.account;

import android.app.Activity;
import android.os.Bundle;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.chuchutui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /** The app from its start to the screen after the splash. */
    private Activity startApp() throws InterruptedException {
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        return AppRun.startNext();
    }

    /** Taps the log-in button; WeChat, with this user signed in, answers; returns the screen that follows. */
    private Activity logIn(Activity login, String openid) throws Exception {
        WeChatApp weChat = WeChatApp.install(server, openid);
        login.findViewById(R.id.login).performClick();
        assertTrue("WeChat asked", weChat.answerAuthorisation());
        Activity entry = AppRun.startNext();
        assertTrue("WeChat answer handled", AppRun.runUntil(entry::isFinishing, 10000));
        return AppRun.startNext();
    }

    @Test
    public void logInThroughWeChatGoesHome() throws Exception {
        Activity login = startApp();
        assertEquals(MainActivity.class, logIn(login, "o-wx-1001").getClass());
        assertTrue(login.isFinishing());
        assertEquals("1001", AccountManager.getUid());
        assertEquals("t-1001", AccountManager.getToken());
        assertTrue(AccountManager.checkSecondaryStatus());
    }

    @Test
    public void logInGoesToTheDestinationThatWasAskedFor() throws Exception {
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        startApp();
        Bundle extras = new Bundle();
        extras.putString("template", "CCT_DISCOVERY");
        LoginActivity.startWithDestination("/home/", extras);
        assertFalse(AccountManager.isLogin());
        Activity home = logIn(AppRun.startNext(), "o-wx-1001");
        assertEquals(MainActivity.class, home.getClass());
        assertEquals("CCT_DISCOVERY", home.getIntent().getStringExtra("template"));
    }

    @Test
    public void fiveQuickTapsOnThePictureOpenNetworkDiagnosis() throws Exception {
        Activity login = startApp();
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.image_view).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        login.findViewById(R.id.image_view).performClick();
        assertEquals(NetworkDiagnoseActivity.class, AppRun.startNext().getClass());
    }
}
