package com.calravo.imlib.core.message;

/** Whether the other side of a chat is typing. */
public enum TypingStatus {
    TYPING, IDLE
}
