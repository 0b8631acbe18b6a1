/*
 * Runs SplashActivity against a fresh StandInServer and checks where it leads. Without a stored
 * uid and token it goes to LoginActivity, and with them it goes to MainActivity. runSplash waits
 * for the splash to finish and returns the activity it started next. The third test gives the
 * server an h5_version of 12, then checks that the version file was fetched and that 12 was stored
 * under key_h5_version.
 */
package com.calravo.chuchutui.splash;

import android.app.Activity;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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

    /**
     * The splash must reach isFinishing within 10000 ms. A splash that never finishes fails here
     * with the "splash finished" message rather than later in startNext.
     */
    private Activity runSplash() throws InterruptedException {
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        return AppRun.startNext();
    }

    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class, runSplash().getClass());
    }

    @Test
    public void loggedInGoesHome() throws Exception {
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        assertEquals(MainActivity.class, runSplash().getClass());
    }

    @Test
    public void storesTheH5VersionThatTheServerReports() throws Exception {
        // Set before the splash runs, so the version request it makes is answered with 12.
        server.data().addProperty("h5_version", 12);
        runSplash();
        assertEquals(12, AppComponent.getInstance().getPreferences().getInt("key_h5_version", 0));
        assertTrue(server.requests().contains("GET h5.app.example/web/version/cctui_version.json"));
    }
}
