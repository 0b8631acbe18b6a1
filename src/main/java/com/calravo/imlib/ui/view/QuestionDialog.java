/*
 * A dialog that lists one text row per question in a vertical layout. Tapping a row reports that
 * question's title and group id to the listener.
 */
package com.calravo.imlib.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.imlib.core.bean.QuestionListBean;

import java.util.List;

/**
 * Lets the user pick the question (its customer-service group) a chat is about.
 */
public class QuestionDialog extends Dialog {
    public interface Listener {
        void onDialogSelect(String title, String groupId);
    }

    private final LinearLayout list;
    private Listener listener;

    /**
     * The dialog's content is a single vertical LinearLayout, and setQuestionList fills it.
     */
    public QuestionDialog(Context context, int themeResId) {
        super(context, themeResId);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setQuestionList(List<QuestionListBean.DataBean.QuestionList> questions) {
        // Old rows are removed first, so each call replaces the list rather than adding to it.
        list.removeAllViews();
        for (final QuestionListBean.DataBean.QuestionList question : questions) {
            TextView item = new TextView(getContext());
            item.setText(question.getTitle());
            // The padding is in raw pixels, not dp.
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so one set after the list was
                    // built still receives taps. With no listener set, a tap does nothing.
                    if (listener != null) {
                        listener.onDialogSelect(question.getTitle(), question.getGroupId());
                    }
                }
            });
            list.addView(item);
        }
    }
}
