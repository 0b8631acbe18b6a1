package com.priletor.android.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The network monitor's entry point: what is reported to it is kept until it is taken for upload.
 */
public class MonitorSdk {
    public static final NetworkMonitor networkMonitor = new NetworkMonitor();

    public static class NetworkMonitor {
        private final List<Object> reports = new ArrayList<>();

        public synchronized void report(Object data) {
            reports.add(data);
        }

        public synchronized List<Object> takeReports() {
            List<Object> taken = new ArrayList<>(reports);
            reports.clear();
            return taken;
        }
    }
}
