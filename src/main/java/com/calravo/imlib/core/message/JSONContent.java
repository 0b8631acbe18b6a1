/*
 * Carries a message content as plain fields for MessageConverter.toJSONObject, which writes them
 * under the keys type, content, extra, session_id, url and thum_url.
 */
package com.calravo.imlib.core.message;

/**
 * A chat message's content as the chat server sends it: format, text, extra properties, session
 * and image addresses.
 */
public class JSONContent {
    private int type;
    private String content;
    private String extra;
    /**
     * Written out under the key session_id.
     */
    private String sessionId;
    /**
     * Written out under the key url, not remoteUrl.
     */
    private String remoteUrl;
    /**
     * Written out under the key thum_url.
     */
    private String thumUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }
}
