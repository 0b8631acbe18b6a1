package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's conversation of one user with a user or a group (see TIMManager). */
public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    private int readCount;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Sends as the logged-in user: error 6014 when no one is logged in, 10007 not a member, 10017 silenced. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null || !self.equals(owner)) {
            callBack.onError(6014, "not logged in");
            return;
        }
        message.sender = self;
        message.timestamp = System.currentTimeMillis() / 1000;
        int code = TIMManager.getInstance().deliver(type, peer, message);
        if (code != 0) {
            callBack.onError(code, "send failed");
        } else {
            callBack.onSuccess(message);
        }
    }

    /** Up to count messages before last (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = last == null ? messages.size() : messages.indexOf(last);
        List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(messages.get(i));
        }
        callBack.onSuccess(page);
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        for (int i = readCount; i < messages.size(); i++) {
            if (!owner.equals(messages.get(i).getSender())) {
                unread++;
            }
        }
        return unread;
    }

    public void setReadMessage() {
        readCount = messages.size();
    }
}
