/*
 * Shows a drop-down popup, inflated from pop_go_add_price, under a ColorTabTextView anchor.
 * getInstance keeps one shared instance and builds a new one, under a class lock with a second
 * check, whenever the caller passes a context other than the stored one. Each new instance creates
 * and configures its popup window once, in the constructor. After that, showAt opens the popup
 * only when it is not showing, and dismiss closes it only when it is.
 */
package com.calravo.chuchutui.groupbuying.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calravo.chuchutui.R;
import com.calravo.chuchutui.home.view.ColorTabTextView;
import com.calravo.chuchutui.view.CustomPopupWindow;

/**
 * A single instance per process. The instance is rebuilt when getInstance is called with a
 * different context, so the popup always belongs to the latest caller's context.
 */
public class AddPricePopup {

    /**
     * volatile makes the instance written inside the lock visible to the unlocked first check in
     * getInstance.
     */
    private volatile static AddPricePopup instance;
    private Context context;
    CustomPopupWindow popupWindow;

    private AddPricePopup(Context context) {
        this.context = context;
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(context);
            View view = View.inflate(context, R.layout.pop_go_add_price, null);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        }
    }

    public static AddPricePopup getInstance(Context context) {
        if (instance == null || instance.context != context) {
            synchronized (AddPricePopup.class) {
                if (instance == null || instance.context != context) {
                    instance = new AddPricePopup(context);
                }
            }
        }
        return instance;
    }

    /**
     * The anchor check uses class equality, so it rejects subclasses of ColorTabTextView as well
     * as other views.
     */
    public void showAt(View anchor) {
        // 只在ColorTabTextView下方弹出
        if (anchor == null || (!anchor.getClass().equals(ColorTabTextView.class))) {
            return;
        }

        if (popupWindow == null) {
            return;
        }

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
