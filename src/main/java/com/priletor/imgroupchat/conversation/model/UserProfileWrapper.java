/*
 * Wraps an SDK user profile to give a display name with fallbacks and the user id.
 */
package com.priletor.imgroupchat.conversation.model;

import com.tencent.imsdk.TIMUserProfile;

/**
 * 用户信息封装了TIMUserProfile
 * 封装类的目的是为了提供一些额外的接口方便使用
 */
public class UserProfileWrapper {

    /**
     * 构造器
     */
    public UserProfileWrapper(TIMUserProfile profile) {
        this.profile = profile;
    }

    /**
     * 用户显示名，
     * 优先显示备注，其次显示昵称，都未设置则显示用户帐号
     */
    public String getDisplayName() {
        // Prefers the remark, then the nickname, then the id: an empty remark with nickname "nick"
        // returns "nick". A null remark or nickname throws NullPointerException.
        if (!profile.getRemark().equals("")) {
            return profile.getRemark();
        } else if (!profile.getNickName().equals("")) {
            return profile.getNickName();
        } else {
            return profile.getIdentifier();
        }
    }

    /**
     * 获取用户Id
     */
    public String getIdentifier() {
        return profile.getIdentifier();
    }

    /**
     * Set only in the constructor and read by every getter.
     */
    private TIMUserProfile profile;
}
