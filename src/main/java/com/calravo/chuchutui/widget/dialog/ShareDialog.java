/*
 * Wraps a plain Dialog holding three tap targets, two share options and a close button, and
 * reports which one was tapped through ShareCallback. The constructor inflates the layout and then
 * binds this object as the click listener for all three views. Each click runs the matching
 * callback and then closes the dialog if it is still showing. dismiss() also drops the Dialog
 * reference, so show() must not be called on the instance afterwards.
 */
package com.calravo.chuchutui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calravo.chuchutui.R;

/**
 * 分享弹窗
 */

public class ShareDialog implements View.OnClickListener {


    /**
     * 微信点击
     */
    private View wechatView;

    /**
     * 朋友圈点击
     */
    private View momentView;

    /**
     * The close button; tapping it reports onDismissClick before closing.
     */
    private View dismissView;

    /**
     * 弹窗
     */
    private Dialog dialog;

    /**
     * 上下文
     */
    private Context context;


    /**
     * Stays null until setCallback gets a non-null value; until then clicks only close the dialog.
     */
    private ShareCallback callback;

    /**
     * 构造函数
     *
     */
    public ShareDialog(Context context) {
        this.context = context;
        initDialog(context);
        bindClickListeners();
    }

    /**
     * 添加点击事件
     */
    private void bindClickListeners() {
        // Relies on initDialog having already found the three views, hence the order of the two
        // calls in the constructor.
        wechatView.setOnClickListener(this);
        momentView.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    /**
     * 初始化dialog
     *
     * @param context
     */
    private void initDialog(Context context) {
        //初始化dialog
        dialog = new Dialog(context, R.style.share_style);
        // Inflated without a parent, so the root view's own layout parameters are not applied; the
        // window parameters set below give the size.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_of_share_dialog, null);
        dialog.setContentView(rootView);
        //初始化view
        wechatView = rootView.findViewById(R.id.wechat_container);
        momentView = rootView.findViewById(R.id.moment_container);
        dismissView = rootView.findViewById(R.id.dismiss_dialog);
        //设置dialog 属性
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, with the height just fitting the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示dialog
     */
    public void show() {
        dialog.show();
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A null callback is ignored, leaving any earlier one in place.
     */
    public void setCallback(ShareCallback callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_container:
                if (callback != null) {
                    callback.onWechatClick();
                }
                // Clicks close the Dialog without clearing the field, unlike dismiss(), so the
                // same instance can be shown again after a tap.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.moment_container:
                if (callback != null) {
                    callback.onMomentClick();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.dismiss_dialog:
                if (callback != null) {
                    callback.onDismissClick();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    /**
     * 分享监听回调借口
     */
    public interface ShareCallback {
        void onWechatClick();

        void onMomentClick();

        void onDismissClick();
    }

}
