/*
 * Opens NetworkDiagnoseActivity from the login screen with five clicks on the login picture, then
 * polls its status text until it equals the done string. The test then checks the result text, the
 * StandInServer's request log and the reports the server has gathered under monitor_uploads. setUp
 * starts a fresh server and grants permissions before each test. tearDown stops the server and
 * ends the app process, so nothing carries into the next test.
 */
package com.calravo.chuchutui.networkdiagnose;

import android.app.Activity;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.SettingsKeptApp.class)
public class NetworkDiagnoseActivityTest {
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

    @Test
    public void fiveQuickTapsOnTheLoginPictureDiagnoseTheServersAndReportIt() throws Exception {
        Activity login = AppRun.startApp();
        assertEquals(LoginActivity.class, login.getClass());
        // The five clicks run back to back with no clock advance between them, which makes this
        // the quick-tap case the test name refers to.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.image_view).performClick();
        }
        final Activity diagnose = AppRun.startNext();
        assertEquals(NetworkDiagnoseActivity.class, diagnose.getClass());
        final String done = diagnose.getString(R.string.network_diagnose_done);
        // contentEquals is used because getText returns a CharSequence, which need not be a
        // String.
        assertTrue(AppRun.runUntil(() -> done.contentEquals(((TextView) diagnose.findViewById(R.id.tv_diagnose_status)).getText()), 10000));

        String result = ((TextView) diagnose.findViewById(R.id.tv_diagnose_result)).getText().toString();
        assertTrue(result, result.contains("GET https://h5.app.example/ -> 404"));
        assertTrue(server.requests().contains("GET h5.app.example/"));
        // Waits for at least two diagnose reports, but the next asserts require exactly two, so a
        // third upload would fail the test. The first report must name the h5 host.
        assertTrue(AppRun.runUntil(() -> server.data().has("monitor_uploads")
                && server.data().getAsJsonObject("monitor_uploads").has("diagnose")
                && server.data().getAsJsonObject("monitor_uploads").getAsJsonArray("diagnose").size() >= 2, 10000));
        JsonArray reports = server.data().getAsJsonObject("monitor_uploads").getAsJsonArray("diagnose");
        assertEquals(2, reports.size());
        assertEquals("h5.app.example", reports.get(0).getAsJsonObject().get("hostname").getAsString());
    }
}
