package com.calravo.imlib.core.message;

/**
 * A party of a chat: its id, name and avatar.
 */
public class UserInfo {
    private final String userId;
    private final String nickName;
    private final String avatar;

    public UserInfo(String userId, String nickName, String avatar) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
