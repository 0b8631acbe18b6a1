/*
 * Drives the account flow end to end under Robolectric. Each test starts a fresh StandInServer and
 * grants permissions, launches the splash, and works on the screen the splash hands on to. Logging
 * in goes through AppRun.logIn with a WeChatApp installed for a given openid. Results are read
 * both from AccountManager and from the users stored at the server. The tests cover landing on
 * home, click-log events, a requested destination, the hidden network-diagnosis gesture, and the
 * new-user recommender screens. tearDown stops the server and then calls AppRun.endProcess after
 * every test.
 */
package com.calravo.chuchutui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.activity.ConfirmRecPersonActivity;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.activity.UpdateRecPersonActivity;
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
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import standin.StandInServer;
import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Created anew for each test; the lambdas in the tests read its data and request log while the
     * app runs.
     */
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
        // If the splash has not finished within 10000 ms, the test fails here rather than letting
        // startNext hand back some other screen.
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        return AppRun.startNext();
    }

    /** Taps the log-in button; WeChat, with this user signed in, answers; returns the screen that follows. */
    private Activity logIn(Activity login, String openid) throws Exception {
        // WeChatApp.install registers the openid with this server before the tap. The uid 1001 and
        // token t-1001 asserted for o-wx-1001 come from the server's data for that openid.
        return AppRun.logIn(login, WeChatApp.install(server, openid));
    }

    @Test
    public void logInThroughWeChatGoesHome() throws Exception {
        Activity login = startApp();
        // logIn returns the activity started after the tap, so this class check is what proves the
        // app went home.
        assertEquals(MainActivity.class, logIn(login, "o-wx-1001").getClass());
        assertTrue(login.isFinishing());
        assertEquals("1001", AccountManager.getUid());
        assertEquals("t-1001", AccountManager.getToken());
        assertTrue(AccountManager.checkSecondaryStatus());
    }

    @Test
    public void theLogInScreenAndItsTapReachTheStatisticsClickLog() throws Exception {
        logIn(startApp(), "o-wx-1001");
        // Each action gets its own 5000 ms wait. JsonArray.contains compares by JSON equality, so
        // a logged entry matches only if its members are exactly page and action with these
        // values.
        for (String action : new String[]{"show", "click"}) {
            JsonObject event = new JsonObject();
            event.addProperty("page", "login");
            event.addProperty("action", action);
            assertTrue(action, AppRun.runUntil(() -> server.data().has("click_log") && server.data().getAsJsonArray("click_log").contains(event), 5000));
        }
    }

    @Test
    public void logInGoesToTheDestinationThatWasAskedFor() throws Exception {
        // A uid and token are stored beforehand, yet the assertFalse below shows isLogin is false
        // once startWithDestination has run.
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        startApp();
        Bundle extras = new Bundle();
        extras.putString("template", "CCT_DISCOVERY");
        LoginActivity.startWithDestination("/home/", extras);
        assertFalse(AccountManager.isLogin());
        // startNext picks up the LoginActivity that startWithDestination launched. After the
        // log-in, the extras given with the destination arrive in MainActivity's intent.
        Activity home = logIn(AppRun.startNext(), "o-wx-1001");
        assertEquals(MainActivity.class, home.getClass());
        assertEquals("CCT_DISCOVERY", home.getIntent().getStringExtra("template"));
    }

    @Test
    public void fiveQuickTapsOnThePictureOpenNetworkDiagnosis() throws Exception {
        Activity login = startApp();
        // Four clicks start nothing. peekNextStartedActivity leaves the queue untouched, so the
        // activity started by the fifth click is still there for startNext.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.image_view).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        login.findViewById(R.id.image_view).performClick();
        assertEquals(NetworkDiagnoseActivity.class, AppRun.startNext().getClass());
    }

    /** A new user, whom the guider 1001 invited, logs in and is asked to confirm that recommender. */
    private Activity logInNewUser() throws Exception {
        // The server's user for this openid is the one that newUserAtServer finds by union id
        // u-wx-2001.
        Activity confirm = logIn(startApp(), "o-wx-2001");
        assertEquals(ConfirmRecPersonActivity.class, confirm.getClass());
        assertFalse(AccountManager.isLogin());
        return confirm;
    }

    /**
     * Called after each action rather than kept, so every assertion looks at the record as it
     * stands at that moment.
     */
    private JsonObject newUserAtServer() {
        return server.find("users", "union_id", "u-wx-2001");
    }

    @Test
    public void confirmTheRecommenderThatInvitedTheUser() throws Exception {
        Activity confirm = logInNewUser();
        TextView nick = confirm.findViewById(R.id.tv_nick_name);
        // The recommender's nickname and avatar load asynchronously, hence the waits. The avatar
        // fetch shows up as a GET in the server's request log.
        assertTrue(AppRun.runUntil(() -> "Wang".equals(nick.getText().toString()), 5000));
        assertTrue(AppRun.runUntil(() -> server.requests().contains("GET img.example/1001.png"), 5000));
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppRun.runUntil(confirm::isFinishing, 5000));
        assertEquals(MainActivity.class, AppRun.startNext().getClass());
        // Confirming stores guider 1001 on the new user at the server and logs the app in with
        // that user's uid.
        assertEquals("1001", newUserAtServer().get("guider_uid").getAsString());
        assertEquals(newUserAtServer().get("uid").getAsString(), AccountManager.getUid());
    }

    private Activity openRecommenderCodeScreen() throws Exception {
        logInNewUser().findViewById(R.id.tv_modification).performClick();
        Activity edit = AppRun.startNext();
        assertEquals(UpdateRecPersonActivity.class, edit.getClass());
        return edit;
    }

    @Test
    public void enterARecommenderCode() throws Exception {
        Activity edit = openRecommenderCodeScreen();
        ((EditText) edit.findViewById(R.id.et_rec_code)).setText("W1001");
        edit.findViewById(R.id.tv_next).performClick();
        assertTrue(AppRun.runUntil(edit::isFinishing, 5000));
        assertEquals(MainActivity.class, AppRun.startNext().getClass());
        assertEquals("1001", newUserAtServer().get("guider_uid").getAsString());
        assertEquals(newUserAtServer().get("token").getAsString(), AccountManager.getToken());
    }

    @Test
    public void anEmptyRecommenderCodeIsNotSent() throws Exception {
        Activity edit = openRecommenderCodeScreen();
        edit.findViewById(R.id.tv_next).performClick();
        assertEquals(edit.getString(R.string.no_empty_rec_code), ShadowToast.getTextOfLatestToast());
        // runUntil returns false when its 1000 ms pass without the condition holding, which shows
        // the screen stayed open.
        assertFalse(AppRun.runUntil(edit::isFinishing, 1000));
        // need_recommend is still true at the server, so no code reached it.
        assertTrue(newUserAtServer().get("need_recommend").getAsBoolean());
    }

    @Test
    public void logInAgainStartsAfreshOnAClearedTask() throws Exception {
        Activity edit = openRecommenderCodeScreen();
        edit.findViewById(R.id.tv_login_again).performClick();
        Activity login = AppRun.startNext();
        assertEquals(LoginActivity.class, login.getClass());
        // Both the task-clearing flag and a null WeChat user info must hold after "log in again".
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AccountManager.getWxUserInfo());
    }
}
