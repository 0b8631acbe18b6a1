package com.calravo.imlib.core.db.autogen;

/**
 * A chat party kept by the IM: a shop (its id, name and avatar) and the user id of the waiter that
 * serves it.
 */
public class User {
    private final String shopId;
    private final String nick_name;
    private final String avatar;
    private String user_id;

    public User(String shopId, String nickName, String avatar) {
        this.shopId = shopId;
        this.nick_name = nickName;
        this.avatar = avatar;
        this.user_id = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
