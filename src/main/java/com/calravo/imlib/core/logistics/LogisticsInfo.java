package com.calravo.imlib.core.logistics;

/**
 * The latest logistics notice of the user's orders shown atop the conversation list.
 */
public class LogisticsInfo {
    private final String content;
    private final long time;

    public LogisticsInfo(String content, long time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
