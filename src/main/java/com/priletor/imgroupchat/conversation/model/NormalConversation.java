/*
 * Wraps an IM conversation as a list item. The peer id and type are copied at construction. The
 * name comes from the group or friend cache, falling back to the peer id, while time, unread count
 * and summary are read from the wrapped conversation on each call. The chat screen also uses
 * summaryOf to render each message row.
 */
package com.priletor.imgroupchat.conversation.model;

import android.content.Context;

import com.priletor.imgroupchat.event.ConversationEvent;
import com.priletor.imgroupchat.groupchat.IMChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * A conversation with a friend (C2C) or a group: named from the friend and group caches, its
 * summary is the last message.
 */
public class NormalConversation extends ConversationItem<TIMConversation> {

    public NormalConversation(TIMConversation conversation) {
        this.data = conversation;
        this.conversationId = conversation.getPeer();
        this.conversationType = conversation.getType();
    }

    public String getName() {
        if (conversationType == TIMConversationType.Group) {
            String name = GroupManager.getInstance().getGroupName(conversationId);
            // A group that is missing from the cache, or has an empty name, shows its id instead.
            return name.isEmpty() ? conversationId : name;
        }
        UserProfileWrapper friend = FriendshipManager.getInstance().getFriend(conversationId);
        return friend == null ? conversationId : friend.getDisplayName();
    }

    @Override
    public long getTimestamp() {
        TIMMessage last = data.getLastMsg();
        // A conversation with no messages reports 0.
        return last == null ? 0 : last.timestamp();
    }

    @Override
    public long getUnreadCount() {
        return data.getUnreadMessageNum();
    }

    @Override
    public String getSummary() {
        return summaryOf(data.getLastMsg());
    }

    /** A message as one line: its text, or [表情] for a sticker. */
    public static String summaryOf(TIMMessage message) {
        StringBuilder text = new StringBuilder();
        // A null message gives an empty string. Elements other than text and stickers add nothing,
        // so a text element followed by a sticker gives the text with the sticker marker after it.
        for (int i = 0; message != null && i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            } else if (message.getElement(i) instanceof TIMFaceElem) {
                text.append("[表情]");
            }
        }
        return text.toString();
    }

    @Override
    public void open(Context context) {
        IMChatActivity.start(context, conversationId, conversationType);
    }

    @Override
    public void markRead() {
        data.setReadMessage();
        // Observers reload after the read mark, so lists that show the unread count pick up the
        // new value.
        ConversationEvent.getInstance().onConversationChanged();
    }
}
