/*
 * Receives a shop's question list on success, or an error code and reason on failure.
 */
package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.bean.QuestionListBean;

/** A shop's question list. */
public interface QuestionListCallback {
    void onQuestionList(QuestionListBean listBean);

    void onQuestionListError(int errorCode, String reason);
}
