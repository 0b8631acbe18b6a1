package com.calravo.imlib.core.callback;

import java.util.List;
import com.calravo.imlib.core.message.MessageContent;

/** The pages of a chat's history, newest first. */
public interface HistoryCallback {
    void onHistoryLoaded(List<MessageContent> messageContents);
    void onHistoryError(int errorCode, String errorMessage);
}
