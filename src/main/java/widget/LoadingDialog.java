/*
 * A dialog holding a spinner and a line of text. Its show waits for the set delay before the
 * dialog appears, and its dismiss cancels a show that is still waiting, so a short task that ends
 * within the delay never flashes the dialog.
 */
package widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The reader's loading dialog: a spinner and a message, shown after an optional delay.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;
    private long delay;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void showLoading() {
        show();
    }

    @Override
    public void show() {
        if (delay <= 0) {
            super.show();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls Dialog's show directly; calling show here would reach the override again
                // and post another delay.
                LoadingDialog.super.show();
            }
        }, delay);
    }

    @Override
    public void dismiss() {
        // Drops any posted show, so a dismiss during the delay leaves the dialog hidden; with a
        // delay of 0, the default, nothing is pending.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
