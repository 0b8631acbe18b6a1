package com.priletor.imgroupchat.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.List;
import java.util.Observable;

/**
 * A conversation changed (a message came from the IM, or one was sent or read here): its observers
 * (the conversation lists, the friend and group caches) reload.
 */
public class ConversationEvent extends Observable implements com.tencent.imsdk.TIMMessageListener {
    private static final ConversationEvent instance = new ConversationEvent();

    private ConversationEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static ConversationEvent getInstance() {
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        onConversationChanged();
        return false;
    }

    public void onConversationChanged() {
        setChanged();
        notifyObservers();
    }
}
