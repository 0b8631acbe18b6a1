package com.calravo.imlib.ui.bean;

import com.calravo.imlib.core.message.MessageContent;

/** Asks the open chat (through EventBus) to send a message without listing it. */
public class MessageEvent {
    private final MessageContent message;

    public MessageEvent(MessageContent message) {
        this.message = message;
    }

    public MessageContent getMessage() {
        return message;
    }
}
