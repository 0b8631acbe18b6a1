package com.priletor.android.monitor.consumer;

/**
 * Uploads one kind of the monitor's records: start() polls, consume() sends, stop() ends polling.
 */
public interface Consumer {
    void start();

    void stop();

    void consume();
}
