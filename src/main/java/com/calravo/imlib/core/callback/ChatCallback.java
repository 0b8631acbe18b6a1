package com.calravo.imlib.core.callback;

/**
 * The IM config's chat callback. It handles nothing itself: the chat server's answers reach the
 * screens through ImClient's listeners.
 */
public class ChatCallback {
}
