/*
 * Tests the opening ad for a user whose uid 1001 and token t-1001 are stored in preferences before
 * any launch. serverHasAd puts an ad_slots entry into the server's data. startWithAd launches the
 * splash and takes the next two started activities. It accepts them in either order, as long as
 * one is AdActivity and the other MainActivity, and it checks that the animation request reached
 * the config server. The tests cover tapping the ad, its timed close, and a start with no ad at
 * all.
 */
package com.calravo.chuchutui.ad;

import android.app.Activity;
import android.content.Intent;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.splash.SplashActivity;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The opening ad: a logged-in user whose server has an ad for the splash slot gets home with the
 * ad over it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /**
     * Builds the slot JSON by string concatenation. skipSeconds and template go in raw, so
     * template must not contain quotes. query goes through Gson.toJson, so a JSON text such as
     * {"url":"…"} arrives as an escaped string value rather than a nested object. JsonObject.add
     * replaces any ad_slots already present.
     */
    private void serverHasAd(int skipSeconds, String template, String query) {
        server.data().add("ad_slots", new Gson().fromJson("[{\"slot_id\":\"ad_splash_second_id\",\"skip_seconds\":"
                + skipSeconds + ",\"advertise\":{\"image\":\"https://img.app.example/media/ad.png\",\"template\":\""
                + template + "\",\"query\":" + new Gson().toJson(query) + "}}]", JsonArray.class));
    }

    private AdActivity startWithAd() throws InterruptedException {
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        Activity first = AppRun.startNext();
        Activity second = AppRun.startNext();
        // The test does not fix the order of the two starts, so both positions are checked.
        Activity ad = first instanceof AdActivity ? first : second;
        assertEquals(AdActivity.class, ad.getClass());
        assertEquals(MainActivity.class, (ad == first ? second : first).getClass());
        assertTrue(server.requests().contains("POST config-api.example/chuchutui/v1/animation"));
        return (AdActivity) ad;
    }

    @Test
    public void clickOpensTheAdsPageAndClosesTheAd() throws Exception {
        serverHasAd(30, "WEB", "{\"url\":\"https://h5.app.example/sale.html\"}");
        AdActivity ad = startWithAd();
        ad.findViewById(com.calravo.chuchutui.R.id.iv_ad).performClick();
        // getNextStartedActivity consumes the intent; the query string must be passed on to the
        // page unchanged.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{\"url\":\"https://h5.app.example/sale.html\"}", page.getStringExtra("query"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void closesItselfAfterItsSkipTime() throws Exception {
        // The skip time outlasts the main screen's start (its tabs and pages), which the ad covers.
        serverHasAd(6, "WEB", "{\"url\":\"https://h5.app.example/sale.html\"}");
        AdActivity ad = startWithAd();
        assertFalse(ad.isFinishing());
        // With skip_seconds at 6, the 10000 ms wait leaves room beyond the six seconds.
        assertTrue("closed after 6 s", AppRun.runUntil(ad::isFinishing, 10000));
    }

    @Test
    public void withoutAnAdTheSplashGoesHomeAlone() throws Exception {
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue(AppRun.runUntil(splash::isFinishing, 10000));
        assertEquals(MainActivity.class, AppRun.startNext().getClass());
        // startNext has already taken MainActivity and nothing else is queued, so no ad screen was
        // started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
