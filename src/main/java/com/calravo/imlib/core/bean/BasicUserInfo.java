package com.calravo.imlib.core.bean;

/**
 * A user of the chat server (a shop's waiter).
 */
public class BasicUserInfo {
    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "BasicUserInfo{uid=" + uid + ", nickname=" + nickname + "}";
    }
}
