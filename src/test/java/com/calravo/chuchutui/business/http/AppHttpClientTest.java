/*
 * Checks the app's HTTP client against StandInServer, using AppRun.SettingsKeptApp as the
 * application class. The tests check three things. An answer that fails to parse leads to an
 * upload at the monitor server. A request that names a method goes to that method's configured
 * URL. A method request that fails is not sent again to api.php. Each test starts a server and
 * grants permissions; tearDown stops the server and ends the process.
 */
package com.calravo.chuchutui.business.http;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.business.repository.IApiService;
import com.google.gson.JsonObject;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.convert.StringJsonParseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.SettingsKeptApp.class)
public class AppHttpClientTest {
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
    public void anAnswerThatDoesNotParseIsReportedToTheMonitorServer() throws Exception {
        // A non-numeric h5_version makes the answer for the version file fail to parse during
        // start-up.
        server.data().addProperty("h5_version", "not a number");
        AppRun.startApp();
        assertTrue(AppRun.runUntil(() -> server.data().has("monitor_uploads"), 10000));
        // Only the first entry of the exception list is checked: its url is the request whose
        // answer failed, and its exception is the parser's class name.
        JsonObject report = server.data().getAsJsonObject("monitor_uploads").getAsJsonArray("exception").get(0).getAsJsonObject();
        assertEquals("https://h5.app.example/web/version/cctui_version.json", report.get("url").getAsString());
        assertEquals(StringJsonParseException.class.getName(), report.get("exception").getAsString());
    }

    @Test
    public void aRequestMethodGoesToItsConfiguredUrlAndOneWithoutStaysPut() throws Exception {
        AppRun.startApp();
        IApiService api = AppComponent.getInstance().getRetrofitClient().create("https://h5.app.example/web/", IApiService.class);
        // blockingSubscribe with empty handlers waits for each call to end and swallows its error,
        // so the request log is complete before the assertions run.
        api.getMessageCenterConfig(Collections.singletonMap("data", "{\"method\":\"msg_config\"}")).blockingSubscribe(r -> { }, e -> { });
        api.getMessageCenterConfig(Collections.singletonMap("data", "{\"method\":\"no_url\"}")).blockingSubscribe(r -> { }, e -> { });
        assertTrue(server.requests().contains("POST h5.app.example/web/method/msg_config"));
        // Exactly one api.php POST is logged, coming from the no_url method, which has no
        // configured URL and stays on the base path.
        assertEquals(1, Collections.frequency(server.requests(), "POST h5.app.example/web/api.php"));
    }

    @Test
    public void aMethodRequestThatFailsIsNotSentAgainToTheOldUrl() throws Exception {
        AppRun.startApp();
        // While held, the server does not answer this path, so the call below runs into its read
        // timeout.
        server.hold("/web/method/msg_config");
        // Counted before the call, so api.php posts made during start-up are not mistaken for a
        // resend.
        int before = Collections.frequency(server.requests(), "POST h5.app.example/web/api.php");
        // Built from the app's own client configuration but with a 500 ms read timeout, so the
        // held request fails quickly.
        new RetrofitClient(AppComponent.getInstance().getRetrofitClient().getClient().newBuilder().readTimeout(500, TimeUnit.MILLISECONDS).build(), null)
                .create("https://h5.app.example/web/", IApiService.class)
                .getMessageCenterConfig(Collections.singletonMap("data", "{\"method\":\"msg_config\"}")).blockingSubscribe(r -> { }, e -> { });
        assertEquals(before, Collections.frequency(server.requests(), "POST h5.app.example/web/api.php"));
    }
}
