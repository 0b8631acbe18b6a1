package com.calravo.imlib.core.message;

import android.text.TextUtils;

/**
 * A message of a conversation with a shop: who sent it, to whom, when, and its content. On the
 * chat server each message is a chat part: format (type), text, address and properties.
 */
public abstract class MessageContent {
    private long id;
    private String senderId;
    private String targetId;
    private long time;
    private UserInfo userInfo;
    private Status sendStatus = Status.CREATE;

    public abstract Type type();

    /** The chat part's text, address and properties as the server keeps them. */
    public abstract String getContent();

    public String getUrl() {
        return null;
    }

    public String getProperty() {
        return null;
    }

    /**
     * Only a message to a served party (an id with '#': shop#waiter) and with something to send
     * may go out.
     */
    public boolean isLegalMessage() {
        return !TextUtils.isEmpty(targetId) && targetId.contains("#") && hasContent();
    }

    protected boolean hasContent() {
        return true;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Status getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Status sendStatus) {
        this.sendStatus = sendStatus;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", sender=" + senderId + ", target=" + targetId + ", time=" + time
                + ", content=" + getContent() + "}";
    }
}
