package app.ui.base;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Base contract for the screen interfaces below that extend it. Adding a method here forces every
 * implementer of each of them to add it.
 */
public interface BaseView {

    Context getContext();

    /**
     *
     * @param msg 消息内容 text
     */
    void showMessage(String msg);


    /**
     * 显示对应的dialog
     *
     * @param dialogId
     */
    void showDialogByType(int dialogId);

    /**
     * 关闭对话框
     */
    void dissMissDialog();

    /**
     *
     * @param msgId 消息内容 int
     */
    void showMessage(@StringRes int msgId);
}
