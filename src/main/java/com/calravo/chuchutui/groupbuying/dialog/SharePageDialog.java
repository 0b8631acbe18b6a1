/*
 * Full-screen dialog that shows a single product share image and offers to share or save it.
 * bindResponse stores the response and, if a callback is already set, loads the image into the
 * view while reporting loading state, so setCallback must be called first. Both buttons download
 * that one image with MultiPictureDownloader on an IO thread and refresh the gallery on the main
 * thread. Each then either shows a save toast or hands the file to onShare, reusing
 * OpenTeamDialog.ActionType to tell the two apart.
 */
package com.calravo.chuchutui.groupbuying.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priletor.microshop.utils.MultiPictureDownloader;
import com.priletor.microshop.utils.ShareUtils;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.ShareProductListResponse;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.core.widget.CustomImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Description:分享页面
 */
public class SharePageDialog {

    /**
     * Same contract as OpenTeamDialog.ShareCallback, without onCopyText; onShare here always gets
     * type 1 and empty text.
     */
    public interface ShareDialogCallback {
        void onShare(int shareType, String shareText, List<File> imgUrlList, List<String> originUrls);

        void onLoading(boolean shouldShow);
    }

    private Context context;

    private Dialog dialog;
    private CustomTextView weChatText;
    private CustomTextView downloadText;
    private CustomImageView shareImage;

    private MultiPictureDownloader pictureDownloader;
    /**
     * Null until bindResponse; sharePhotos dereferences it, so bindResponse must come before any
     * button tap.
     */
    private ShareProductListResponse response;

    private ShareDialogCallback callback;

    public void setCallback(ShareDialogCallback callback) {
        this.callback = callback;
    }

    public SharePageDialog(Context context) {
        this.context = context;
        initView();
        setupListeners();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The dialog is built with the CustomDialog style, and configureWindow then stretches it
        // to fill the screen.
        dialog = new Dialog(this.context, R.style.CustomDialog);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_share_page, null);
        dialog.setContentView(root);

        weChatText = (CustomTextView) root.findViewById(R.id.tv_weichat);
        downloadText = (CustomTextView) root.findViewById(R.id.tv_download);
        shareImage = (CustomImageView) root.findViewById(R.id.iv_share_img);

        // 初始化Window
        configureWindow();
    }

    public void bindResponse(ShareProductListResponse response) {
        this.response = response;

        // The response is kept even without a callback, but in that case the image is never
        // loaded.
        if (callback == null) {
            return;
        }

        // onStart turns loading on, and both onSuccess and onFailure turn it off, so each load
        // ends the loading state it began.
        ImageLoader.getInstance().display(shareImage, this.response.getData().getShareImg(), new ImageLoader.LoadCallback() {
            @Override
            public void onStart() {
                callback.onLoading(true);
            }

            @Override
            public void onSuccess(Object o) {
                callback.onLoading(false);
            }

            @Override
            public void onFailure() {
                callback.onLoading(false);
            }
        });
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        weChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhotos(OpenTeamDialog.ActionType.ACTION_SHOW_DIALOG);
            }
        });

        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhotos(OpenTeamDialog.ActionType.ACTION_DOWN_LOAD);
            }
        });
    }

    /**
     * 初始化Window
     */
    private void configureWindow() {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both dimensions fill the screen, unlike the bottom sheet in OpenTeamDialog.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    private void sharePhotos(final OpenTeamDialog.ActionType actionType) {
        // An empty share image URL returns before onLoading(true), so nothing is shown or left
        // open.
        if (TextUtils.isEmpty(response.getData().getShareImg())) {
            return;
        }

        callback.onLoading(true);

        final String shareImgUrl = response.getData().getShareImg();
        // The downloader is created on first use and then reused.
        if (pictureDownloader == null) {
            pictureDownloader = new MultiPictureDownloader(AppComponent.getInstance().getHttpClient());
        }
        // The one URL is wrapped in a single-element list. The download runs on the IO scheduler
        // and its results arrive on the main thread, into getSharePath with "imgs" as the third
        // argument.
        pictureDownloader
                .download(Arrays.asList(shareImgUrl), getSharePath(AppApplication.getAppContext()), "imgs")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> imgList) throws Exception {
                        onSuccess(imgList);
                    }

                    public void onSuccess(List<File> imgUrlList) {
                        callback.onLoading(false);
                        // Called for both actions, before the action-specific toast.
                        ShareUtils.refreshGallery(context, imgUrlList);
                        if (actionType == OpenTeamDialog.ActionType.ACTION_DOWN_LOAD) {
                            ToastUtils.show(context, "保存成功");
                        } else if (actionType == OpenTeamDialog.ActionType.ACTION_SHOW_DIALOG) {
                            ToastUtils.show(context, "正在启动微信客户端");
                            // Uses type 1 with empty share text; originUrls holds only the source
                            // URL.
                            callback.onShare(1, "", imgUrlList, Arrays.asList(shareImgUrl));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // A failure closes the loading state and shows the matching toast; nothing
                        // is retried.
                        callback.onLoading(false);
                        if (actionType == OpenTeamDialog.ActionType.ACTION_DOWN_LOAD) {
                            ToastUtils.show(context, "保存失败");
                        } else if (actionType == OpenTeamDialog.ActionType.ACTION_SHOW_DIALOG) {
                            ToastUtils.show(context, "分享失败");
                        }
                    }
                });


    }

    /**
     * Builds the same download folder as OpenTeamDialog.getSharePath. "calravo" replaces the package
     * name when context is null.
     */
    public String getSharePath(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
        sb.append(context == null ? "calravo" : context.getApplicationContext().getPackageName()).append(File.separator);
        sb.append("files");
        return sb.toString();
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Skips the call if the dialog is already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Only hides the dialog; the instance stays usable, so show can open it again.
        dialog.dismiss();
    }
}
