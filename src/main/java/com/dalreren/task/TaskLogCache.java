/*
 * Keeps a per-tag log of task steps in a shared LruCache constructed with 10, and every access
 * synchronizes on that cache. appendLog creates an entry on first use and adds a step, getTrace,
 * getDetail and getStatus read it back as strings, and clearLog drops one tag. The readers return
 * the literal string "null" rather than null for a null tag or a missing value, except that
 * getTrace gives an empty string for an unknown tag.
 */
package com.dalreren.task;

import com.dalreren.util.LruCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Stack;

public class TaskLogCache {
    /**
     * Every step is kept in order, but status and detail hold only the values from the latest add.
     */
    public static class LogEntry {
        private Stack<String> steps = new Stack<String>();
        private String status;
        private String detail;

        /**
         * Argument order is step, detail, status, while appendLog passes subTag, msg, status, so
         * msg lands in detail.
         */
        public void add(String step, String detail, String status) {
            steps.add(step);
            this.status = status;
            this.detail = detail;
        }

        public Stack<String> getSteps() {
            return steps;
        }

        public String getStatus() {
            return status;
        }

        public String getDetail() {
            return detail;
        }
    }

    private static LruCache<String, LogEntry> logCache = new LruCache<String, LogEntry>(10);

    public static long lastTime = 0;
    public static String lastTag = "";

    public static void clearLog(String tag) {
        synchronized (logCache) {
            // A null tag is ignored rather than clearing everything.
            if (tag != null) {
                logCache.remove(tag);
            } else {
                return;
            }
        }
    }

    public static void appendLog(String tag, String subTag, String msg, String status) {
        synchronized (logCache) {
            if (tag != null) {
                LogEntry entry = logCache.get(tag);
                if (entry == null) {
                    entry = new LogEntry();
                    logCache.put(tag, entry);
                }
                entry.add(subTag, msg, status);
            } else {
                return;
            }
        }
    }

    public static String getTrace(String tag) {
        synchronized (logCache) {
            if (tag != null) {
                LogEntry entry = logCache.get(tag);
                if (entry != null) {
                    Stack<String> stack = entry.getSteps();
                    StringBuilder sb = new StringBuilder();
                    // A Stack iterates bottom to top, so steps are joined in the order they were
                    // added, with no separator; e.g. steps A then B give AB.
                    for (String string : stack) {
                        sb.append(string);
                    }
                    return sb.toString();
                }
                return "";
            } else {
                return "null";
            }
        }
    }

    public static String getDetail(String tag) {
        synchronized (logCache) {
            if (tag != null) {
                LogEntry entry = logCache.get(tag);
                if (entry != null) {
                    String detail = entry.getDetail();
                    // An empty detail is reported as "null", the same as a missing entry.
                    if (detail != null && !"".equals(detail)) {
                        return detail;
                    } else {
                        return "null";
                    }
                }
                return "null";
            } else {
                return "null";
            }
        }
    }

    public static String getStatus(String tag) {
        synchronized (logCache) {
            if (tag != null) {
                LogEntry entry = logCache.get(tag);
                if (entry != null) {
                    String status = entry.getStatus();
                    if (status != null && !"".equals(status)) {
                        return status;
                    } else {
                        return "null";
                    }
                }
                return "null";
            } else {
                return "null";
            }
        }
    }

    public static String stackTraceOf(Exception e) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        // The whole trace, including causes, is printed into the in-memory writer and returned as
        // one string.
        e.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
