/*
 * Carries one row of the monitor's table as the store reads it back: the row id used to delete it,
 * the kind, the report's JSON and its save time in epoch milliseconds.
 */
package com.priletor.android.monitor.db;

/**
 * One stored report: its kind, its JSON and when it was kept.
 */
public class LogRecord {
    private final long id;
    private final String type;
    private final String message;
    private final long time;

    public LogRecord(long id, String type, String message, long time) {
        this.id = id;
        this.type = type;
        this.message = message;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
