/*
 * Checks that the monitor uploads records kept from an earlier run and deletes them from
 * LogStorage. RecordsKeptApp reports 3 diagnoses, 4 images, a hijack and an overview before the
 * app's own onCreate runs, so they are stored when the app starts. The tests read the server's
 * monitor_uploads counts and its request log, and can make the server refuse through the
 * monitor_down flag.
 */
package com.priletor.android.monitor;

import com.calravo.chuchutui.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priletor.android.monitor.config.MonitorConfig;
import com.priletor.android.monitor.db.LogStorage;
import com.priletor.android.monitor.domain.network.DNSDetail;
import com.priletor.android.monitor.domain.network.NSLookUp;
import com.priletor.android.monitor.domain.network.NetworkDiagnose;
import com.priletor.android.monitor.domain.network.NetworkHijack;
import com.priletor.android.monitor.domain.network.NetworkImage;
import com.priletor.android.monitor.domain.network.NetworkOverview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkMonitorTest.RecordsKeptApp.class)
public class NetworkMonitorTest {
    private StandInServer server;

    /** The app started again with the monitor's settings and the records its last run kept. */
    public static class RecordsKeptApp extends AppRun.SettingsKeptApp {
        @Override
        public void onCreate() {
            // init precedes the reports and super.onCreate follows them, so the records already
            // exist when the app starts.
            MonitorSdk.instance.init(this, new MonitorConfig.Builder().build());
            for (int i = 0; i < 3; i++) {
                MonitorSdk.networkMonitor.report(new NetworkDiagnose("host" + i, "WIFI", "", Collections.<String>emptyList(),
                        new NSLookUp(new DNSDetail(Collections.<String>emptyList(), 0, Collections.<String>emptyList()),
                                Collections.<String>emptyList(), Collections.<String>emptyList()), 0));
            }
            for (int i = 0; i < 4; i++) {
                MonitorSdk.networkMonitor.report(new NetworkImage());
            }
            MonitorSdk.networkMonitor.report(new NetworkHijack());
            MonitorSdk.networkMonitor.report(new NetworkOverview());
            super.onCreate();
        }
    }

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

    private int uploaded(String kind) {
        // Reads under server.data()'s lock; a missing monitor_uploads object or kind counts as 0.
        synchronized (server.data()) {
            JsonObject uploads = server.data().getAsJsonObject("monitor_uploads");
            JsonArray records = uploads == null ? null : uploads.getAsJsonArray(kind);
            return records == null ? 0 : records.size();
        }
    }

    private int posts(String kind) {
        // Counts exact matches of the request line, one per POST of that kind.
        return Collections.frequency(server.requests(), "POST monitor.app.example/network/" + kind);
    }

    @Test
    public void uploadsTheKeptRecordsInBatchesAndDeletesThem() throws Exception {
        AppRun.startApp();
        // Waits for all four kinds to leave storage before counting what the server received.
        assertTrue(AppRun.runUntil(() -> LogStorage.queryDiagnoses().isEmpty() && LogStorage.queryImages().isEmpty()
                && LogStorage.queryHijacks().isEmpty() && LogStorage.queryOverviews().isEmpty(), 10000));
        assertEquals(3, uploaded("diagnose"));
        // Three diagnoses in batches of two make two posts, carrying 2 and then 1.
        assertEquals("3 records, 2 a request", 2, posts("diagnose"));
        assertEquals("half of 4 images sampled, the rest deleted", 2, uploaded("image"));
        assertEquals(1, uploaded("hijack"));
        assertEquals(1, uploaded("overview"));
    }

    @Test
    public void keepsWhatFailedToUploadUntilTheServerTakesIt() throws Exception {
        // While the server refuses, two or more hijack posts show a retry, the record stays stored
        // and nothing is uploaded. Once the flag clears, the kept record is uploaded and then
        // deleted.
        server.data().addProperty("monitor_down", true);
        AppRun.startApp();
        assertTrue(AppRun.runUntil(() -> posts("hijack") >= 2, 10000));
        assertEquals(1, LogStorage.queryHijacks().size());
        assertEquals(0, uploaded("hijack"));

        server.data().addProperty("monitor_down", false);
        assertTrue(AppRun.runUntil(() -> LogStorage.queryHijacks().isEmpty(), 10000));
        assertEquals(1, uploaded("hijack"));
    }
}
