/*
 * Diagnoses the network away from the UI thread. It records the network type and local IPv4
 * address, then for each host in HOSTS resolves DNS, sends one HTTPS GET to the root and reports a
 * NetworkDiagnose to MonitorSdk. All output goes into one StringBuilder, which is posted to the
 * result view once every host has been checked.
 */
package com.calravo.chuchutui.networkdiagnose;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calravo.chuchutui.R;
import com.priletor.android.monitor.MonitorSdk;
import com.priletor.android.monitor.domain.network.DNSDetail;
import com.priletor.android.monitor.domain.network.NSLookUp;
import com.priletor.android.monitor.domain.network.NetworkDiagnose;
import com.priletor.android.monitor.network.ApiService;
import com.priletor.android.monitor.util.NetworkTypeUtils;
import com.priletor.core.network.ServerOverride;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network diagnosis screen: for each of the app's servers it looks the host up and requests it,
 * shows what it found and reports it to the network monitor.
 */
public class NetworkDiagnoseActivity extends AppCompatActivity {
    /**
     * Hosts are checked in this order; the second is the host part of the monitor API's base URL.
     */
    static final String[] HOSTS = {"h5.app.example", HttpUrl.parse(ApiService.BASE_URL).host()};

    private TextView statusView;
    private TextView resultView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NetworkDiagnoseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnose);
        statusView = (TextView) findViewById(R.id.tv_diagnose_status);
        resultView = (TextView) findViewById(R.id.tv_diagnose_result);
        // Lookups and HTTP calls block, and Android throws NetworkOnMainThreadException for
        // network calls on the main thread, so diagnose runs on its own named thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "network_diagnose").start();
    }

    private void diagnose() {
        // The 5-second connect and read timeouts bound each host's check. ServerOverride puts the
        // GETs through the same interceptor whose target lookUp resolves.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new ServerOverride())
                .build();
        String networkType = NetworkTypeUtils.getNetworkType(this);
        String localIp = localIp();
        final StringBuilder text = new StringBuilder();
        text.append("Network: ").append(networkType).append("\nLocal IP: ").append(localIp).append('\n');
        for (String host : HOSTS) {
            NSLookUp nslookup = lookUp(host, text);
            // Holds exactly one entry, the line connect returned, which is both printed and
            // reported.
            List<String> connects = new ArrayList<>();
            connects.add(connect(client, host));
            text.append("  ").append(connects.get(0)).append('\n');
            // Reported once per host, with the time taken when the report is built.
            MonitorSdk.networkMonitor.report(new NetworkDiagnose(host, networkType, localIp, connects, nslookup, System.currentTimeMillis()));
        }
        // The views are only touched from the UI thread, after every host has been tried.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.setText(text);
                statusView.setText(R.string.network_diagnose_done);
            }
        });
    }

    /**
     * Looks up the host that requests to this host reach (the app.server setting's, where set).
     */
    private NSLookUp lookUp(String host, StringBuilder text) {
        // When an override target is set, every host resolves that one target host, while the text
        // still labels the entry with the original host.
        HttpUrl target = ServerOverride.target();
        String lookupHost = target != null ? target.host() : host;
        List<String> ipv4 = new ArrayList<>();
        List<String> ipv6 = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        long start = SystemClock.elapsedRealtime();
        try {
            // Addresses are split by family: Inet4Address goes to the IPv4 list and anything else
            // to the IPv6 list.
            for (InetAddress address : InetAddress.getAllByName(lookupHost)) {
                (address instanceof Inet4Address ? ipv4 : ipv6).add(address.getHostAddress());
            }
        } catch (IOException e) {
            // A failed lookup leaves both address lists empty and keeps the exception text.
            errors.add(e.toString());
        }
        // The time is measured whether the lookup succeeds or fails, so a failure also shows how
        // long it took.
        long cost = SystemClock.elapsedRealtime() - start;
        text.append('\n').append(host).append("\n  DNS (").append(cost).append(" ms): ")
                .append(errors.isEmpty() ? ipv4.toString() + ipv6 : errors.get(0)).append('\n');
        return new NSLookUp(new DNSDetail(ipv4, cost, ipv6), dnsServers(), errors);
    }

    /**
     * Returns a one-line result: the status code and elapsed ms on any HTTP response, or the
     * exception on failure.
     */
    private static String connect(OkHttpClient client, String host) {
        String url = "https://" + host + "/";
        long start = SystemClock.elapsedRealtime();
        // try-with-resources closes the response, so its connection is released before the next
        // host.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return "GET " + url + " -> " + response.code() + " (" + (SystemClock.elapsedRealtime() - start) + " ms)";
        } catch (IOException e) {
            return "GET " + url + " failed: " + e;
        }
    }

    private List<String> dnsServers() {
        List<String> servers = new ArrayList<>();
        // ConnectivityManager.getActiveNetwork exists only from API 23, so older devices report an
        // empty DNS server list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties properties = manager.getLinkProperties(manager.getActiveNetwork());
            // No link properties means no server list; the result is then empty, not null.
            if (properties != null) {
                for (InetAddress server : properties.getDnsServers()) {
                    servers.add(server.getHostAddress());
                }
            }
        }
        return servers;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or "" when there
     * is none or enumeration fails.
     */
    private static String localIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }
}
