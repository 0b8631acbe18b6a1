package com.tormedex.database.bean;

import java.util.Map;

/**
 * An uploaded error report kept in debug mode: what was sent and the build it came from.
 */
public class ErrorRecord {
    public final String content;

    public ErrorRecord(Map<String, Object> params, String channel, String lastModify, String svnVersion, String recordFlag) {
        content = params + " channel=" + channel + " lastModify=" + lastModify + " svn=" + svnVersion + " flag=" + recordFlag;
    }
}
