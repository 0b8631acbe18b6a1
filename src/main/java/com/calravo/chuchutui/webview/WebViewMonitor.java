package com.calravo.chuchutui.webview;

/**
 * Watches one page load: reset at each finished load, it tells its listener how long the load
 * took.
 */
public class WebViewMonitor {
    public interface Listener {
        void onPageLoaded(long millis);
    }

    private long startTime = System.currentTimeMillis();
    private Listener listener;

    public void reset() {
        if (listener != null) {
            listener.onPageLoaded(System.currentTimeMillis() - startTime);
        }
        startTime = System.currentTimeMillis();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
