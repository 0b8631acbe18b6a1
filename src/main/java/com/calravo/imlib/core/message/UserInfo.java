/*
 * Holds one chat party's id, name and avatar address. The id can be set only through the
 * three-value constructor.
 */
package com.calravo.imlib.core.message;

import android.net.Uri;

/**
 * A party of a chat: its id, name and avatar.
 */
public class UserInfo {
    private String userId;
    private String nickName;
    private String avatar;

    public UserInfo() {
    }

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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setPortraitUri(Uri portraitUri) {
        // The portrait is kept as its string form, and a null uri clears the avatar.
        this.avatar = portraitUri == null ? null : portraitUri.toString();
    }
}
