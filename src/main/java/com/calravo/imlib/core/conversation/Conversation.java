package com.calravo.imlib.core.conversation;

import com.calravo.imlib.core.db.autogen.User;

/**
 * A conversation with a shop: the shop, its last message (JSON of its content; empty when all is
 * read), the unread count and the time of the last message.
 */
public class Conversation {
    private final String shopId;
    private final User shop;
    private final String lastMessage;
    private final long unreadCount;
    private final long time;

    public Conversation(String shopId, User shop, String lastMessage, long unreadCount, long time) {
        this.shopId = shopId;
        this.shop = shop;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.time = time;
    }

    public String getShopId() {
        return shopId;
    }

    public User getShop() {
        return shop;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public long getTime() {
        return time;
    }
}
