package com.calravo.imlib.core.callback;

/**
 * A chat screen's side of the IM: the question lists and customer-service assignments the chat
 * server answers with.
 */
public interface ChatListener extends AssignCallback, QuestionListCallback {
}
