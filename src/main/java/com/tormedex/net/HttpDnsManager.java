/*
 * Keeps one instance, made by init, whose start method looks up the server host from ServerUrls on
 * a background task and hands the host and its resolved address to the EventLogger. getInstance
 * returns null until init has run, and a lookup that throws logs nothing.
 */
package com.tormedex.net;

import android.content.Context;

import com.tormedex.net2.ServerUrls;

import java.net.InetAddress;

/**
 * Resolves the reader's server host in the background and tells the logger each host and address
 * found.
 */
public class HttpDnsManager {
    private static HttpDnsManager instance;
    private final EventLogger logger;

    private HttpDnsManager(EventLogger logger) {
        this.logger = logger;
    }

    public static synchronized void init(Context context, EventLogger logger) {
        instance = new HttpDnsManager(logger);
    }

    public static HttpDnsManager getInstance() {
        return instance;
    }

    public void start() {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                String host = ServerUrls.getHost();
                try {
                    logger.log(host, InetAddress.getByName(host).getHostAddress());
                } catch (Exception ignored) {
                }
            }
        });
    }
}
