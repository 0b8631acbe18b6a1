package com.calravo.imlib.core.logistics;

/**
 * The latest logistics notice for the conversation list. The chat server sends none here, so
 * refresh() hands the listener the one it holds: none.
 */
public class LogisticsManager {
    public interface Listener {
        void onLoadingChanged(boolean loading);

        void onLogisticsChanged(LogisticsInfo info, boolean updated);
    }

    private final Listener listener;
    private LogisticsInfo info;

    public LogisticsManager(Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        listener.onLogisticsChanged(info, false);
    }
}
