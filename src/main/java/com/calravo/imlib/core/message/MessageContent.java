package com.calravo.imlib.core.message;

/**
 * A message of a conversation with a shop: who sent it, to whom, when, and its content.
 */
public class MessageContent {
    private long id;
    private String senderId;
    private String targetId;
    private long time;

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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", sender=" + senderId + ", target=" + targetId + ", time=" + time + "}";
    }
}
