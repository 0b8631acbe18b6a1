/*
 * Share dialog. The constructor inflates the layout into a Dialog and then wires the click
 * listeners, so the views must exist before setListeners runs. show sets view visibility and
 * displays the dialog. Clicks on the WeChat or Moments entries hand the stored ShareData to
 * ThirdPartShare, and every click ends by dismissing the dialog.
 */
package com.calravo.chuchutui.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.thirdpart.ThirdPartShare;
import com.calravo.core.fonts.CustomTextView;

public class ShareDialog implements View.OnClickListener {
    private Dialog dialog;//dialog
    private View wechatContainer;//微信
    private View momentContainer;//微信朋友圈
    private View dismissView;//点击消失
    private RelativeLayout dialogContainer;//dialog容器
    private View cancelLine;//取消按钮的线
    private Context context;//上下文
    /**
     * Data forwarded unchanged to ThirdPartShare when a share entry is clicked.
     */
    private ShareData shareData;
    private CustomTextView infoText;
    private CustomTextView contentText;
    View shareImageLayout;
    View shareUrlLayout;
    public ShareDialog(Context context, ShareData shareData) {
        this.context = context;
        this.shareData=shareData;
        // initView must run first because setListeners uses the views it looks up.
        initView(context);
        setListeners();
    }

    private void setListeners() {
        wechatContainer.setOnClickListener(this);
        momentContainer.setOnClickListener(this);
        dismissView.setOnClickListener(this);
        dialogContainer.setOnClickListener(this);
    }

    private void initView(Context context) {
        dialog = new Dialog(context, R.style.biz_share_style);
        // The layout is inflated with a null parent, so the root view's size comes from the window
        // attributes set below.
        View dialogWindow = LayoutInflater.from(context).inflate(R.layout.biz_layout_of_share_dialog, null);
        dialog.setContentView(dialogWindow);
        wechatContainer = dialogWindow.findViewById(R.id.wechat_container);
        momentContainer = dialogWindow.findViewById(R.id.moment_container);
        contentText = (CustomTextView) dialogWindow.findViewById(R.id.tv_share_content);
        dismissView = dialogWindow.findViewById(R.id.dismiss_dialog);
        cancelLine = dialogWindow.findViewById(R.id.view_cancel_line);
        dialogContainer = (RelativeLayout) dialogWindow.findViewById(R.id.dialog_container);
        // Touches outside the dialog do not cancel it; closing relies on the click handlers.
        dialog.setCanceledOnTouchOutside(false);
        contentText = (CustomTextView) dialogWindow.findViewById(R.id.tv_share_content);
        infoText = (CustomTextView) dialogWindow.findViewById(R.id.tv_share_info);
        shareImageLayout = dialogWindow.findViewById(R.id.ll_shareimg);
        shareUrlLayout = dialogWindow.findViewById(R.id.ll_shareurl);
        Window dialogW = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogW.getAttributes();
        // The window takes the full width, with its height fitted to the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogW.setAttributes(lp);
    }

    public void show() {
        // setGone gets true for the URL layout, dismiss view, cancel line and both text views, and
        // false for the image layout.
        ViewUtils.setGone(shareUrlLayout,true);
        ViewUtils.setGone(dismissView,true);
        ViewUtils.setGone(cancelLine,true);
        ViewUtils.setGone(contentText,true);
        ViewUtils.setGone(infoText,true);
        ViewUtils.setGone(shareImageLayout,false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_container:
                // A new ThirdPartShare is built for each click from the dialog's context.
                new ThirdPartShare(context).shareToWechat(shareData);
                break;

            case R.id.moment_container:
                new ThirdPartShare(context).shareToMoments(shareData);
                break;

            case R.id.dismiss_dialog:
                dismiss();
                break;

            case R.id.dialog_container:
                dismiss();
                break;
        }
        // Runs after every click, including share clicks, so the dialog closes; cases that already
        // dismissed are harmless because dismiss checks isShowing.
        dismiss();
    }

    private void dismiss() {
        // This guard makes repeated calls do nothing once the dialog is hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
