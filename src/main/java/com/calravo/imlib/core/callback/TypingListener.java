package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.TypingStatus;

/** Whether the other side of the chat is typing. */
public interface TypingListener {
    void onTypingStatus(TypingStatus status);
}
