package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.MessageContent;

/** How the sending of a message ends. */
public interface SendCallback {
    void onSendSuccess(MessageContent messageContent);
    void onSendFailed(int errorCode, String errorMessage);
    void onSendProgress(int progress);
}
