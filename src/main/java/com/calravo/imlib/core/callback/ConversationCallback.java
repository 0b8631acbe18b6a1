package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.conversation.Conversation;

import java.util.List;

/** The user's conversations, as the chat server lists them. */
public interface ConversationCallback {
    void onLoaded(List<Conversation> conversations);

    void onError(int errorCode, String reason);
}
