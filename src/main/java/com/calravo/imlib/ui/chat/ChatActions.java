package com.calravo.imlib.ui.chat;

import com.calravo.imlib.core.message.MessageContent;

/** What a chat's message list asks of the chat: sending, resending, opening a card. */
public interface ChatActions {
    void showNotice(String message, boolean success);

    void resend(MessageContent content);

    void sendSilently(MessageContent content);

    void send(MessageContent content);

    void onItemClick(MessageContent msg);

    void doSend(String title, String imageUrl);

    boolean isBlocked();

    void disableSend();

    void onLoadingFinished();
}
