/*
 * Single-method callback that receives log messages as tag and text pairs.
 */
package com.tormedex.net;

public interface EventLogger {
    void log(String tag, String msg);
}
