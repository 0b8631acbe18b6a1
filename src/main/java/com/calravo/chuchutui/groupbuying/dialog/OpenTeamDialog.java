/*
 * Bottom sheet that shows a product's share text and up to eight share images, and lets the user
 * share or save those images or copy a mini-app path. showShareData must run first: it builds the
 * photo adapter, writes the text rows, copies the share text to the clipboard and loads the
 * photos. A share or save tap downloads the selected image URLs with MultiPictureDownloader on an
 * IO thread into getSharePath. Back on the main thread, it refreshes the gallery and reports to
 * ShareCallback. downloadDisposable holds the running download, so closing the dialog can cancel
 * it and clear the loading state.
 */
package com.calravo.chuchutui.groupbuying.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priletor.microshop.utils.MultiPictureDownloader;
import com.priletor.microshop.utils.ShareUtils;
import com.priletor.photopicker.entity.Photo;
import com.priletor.photopicker.listener.OnPhotoClickListener;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.GroupProductBasicData;
import com.calravo.chuchutui.groupbuying.bean.GroupShareDataWrapBean;
import com.calravo.chuchutui.groupbuying.photopicker.PhotoGridAdapter;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.emoji.view.EmojiTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:开团页面
 */
public class OpenTeamDialog {

    /**
     * onShare gets share type 1, the built text, the downloaded files and their source URLs.
     * onCopyText gets the mini-app path, and onLoading brackets each download.
     */
    public interface ShareCallback {
        void onShare(int shareType, String shareText, List<File> imgUrlList, List<String> originUrls);

        void onCopyText(String shareText);

        void onLoading(boolean shouldShow);
    }

    private RecyclerView photoRecyclerView;
    private LinearLayout productPropertyContainer;

    private Context context;
    private Dialog shareDialog;
    /**
     * Refilled by fillSharePhotos and passed to every new PhotoGridAdapter.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private PhotoGridAdapter photoAdapter;

    private RelativeLayout wechatContainer;
    private RelativeLayout miniAppContainer;
    private RelativeLayout downloadPicContainer;

    private String miniAppPath;

    /**
     * Rebuilt by fillProductInfo on each showShareData call. The share success handler reads it,
     * so it must be built before a share completes.
     */
    private StringBuilder shareText;
    private MultiPictureDownloader pictureDownloader;
    /**
     * Non-null only while a download is running; success, error and cancelDownload all reset it.
     */
    private Disposable downloadDisposable;
    private ShareCallback callback;

    public OpenTeamDialog(Context context) {
        this.context = context;
        // 初始化View
        initView();
        // 设置点击事件监听
        bindClickListeners();
    }

    public void setMiniAppPath(String path, String productWords) {
        // Stores the path that the mini-app option later passes to onCopyText.
        this.miniAppPath = path;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化View
     */
    private void initView() {
        shareDialog = new Dialog(context, R.style.share_style);
        // Every way of closing the dialog, including the back key or an outside tap, cancels a
        // running download through this listener.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelDownload();
            }
        });

        View root = LayoutInflater.from(context).inflate(R.layout.view_buid_team, null);
        wechatContainer = (RelativeLayout) root.findViewById(R.id.wechat_container);
        miniAppContainer = (RelativeLayout) root.findViewById(R.id.mini_app_container);
        downloadPicContainer = (RelativeLayout) root.findViewById(R.id.download_pic_container);
        shareDialog.setContentView(root);

        photoRecyclerView = (RecyclerView) root.findViewById(R.id.rv_photos);
        productPropertyContainer = (LinearLayout) root.findViewById(R.id.product_property_container);

        // 初始化Window
        configureWindow();
    }

    /**
     * 初始化Window
     */
    private void configureWindow() {
        Window dialogWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置点击事件监听
     */
    private void bindClickListeners() {
        wechatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads the selected photos and then shares them. The download option below
                // runs the same path but ends with a save-only result.
                shareSelectedPhotos(ActionType.ACTION_SHOW_DIALOG);
            }
        });

        miniAppContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes miniAppPath as stored, which is null if setMiniAppPath was never called;
                // callback must already be set.
                callback.onCopyText(miniAppPath);
            }
        });

        downloadPicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View v) {
                shareSelectedPhotos(ActionType.ACTION_DOWN_LOAD);

            }
        });
    }

    private void shareSelectedPhotos(final ActionType actionType) {
        // photoAdapter exists only after showShareData. With nothing selected, a toast is shown
        // and onLoading(true) is never sent, so no loading state is left open.
        if (CollectionUtils.isEmpty(photoAdapter.getSelectedPhotos())) {
            ToastUtils.show(context, "选择图片数目为0");
            return;
        }
        callback.onLoading(true);
        final List<String> imagePaths = new ArrayList<>();
        for (Photo photo : photoAdapter.getSelectedPhotos()) {
            imagePaths.add(photo.getPath());
        }
        // The downloader is created on first use and reused for later taps.
        if (pictureDownloader == null) {
            pictureDownloader = new MultiPictureDownloader(AppComponent.getInstance().getHttpClient());
        }
        // The download runs on the IO scheduler, while both consumers run on the main thread, so
        // the toasts and callbacks run there. Files go under getSharePath, with "imgs" as the
        // third argument.
        downloadDisposable = pictureDownloader
                .download(imagePaths, getSharePath(AppApplication.getAppContext()), "imgs")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> imgList) throws Exception {
                        onSuccess(imgList);
                    }

                    public void onSuccess(List<File> imgUrlList) {
                        // Cleared first, so a later cancelDownload finds nothing running and does
                        // not send a second onLoading(false).
                        downloadDisposable = null;
                        callback.onLoading(false);
                        // Called for both actions, before the action-specific toast.
                        ShareUtils.refreshGallery(context, imgUrlList);
                        if (actionType == ActionType.ACTION_DOWN_LOAD) {
                            ToastUtils.show(context, "保存成功");
                        } else if (actionType == ActionType.ACTION_SHOW_DIALOG) {
                            ToastUtils.show(context, "正在启动微信客户端");
                            // originUrls is imagePaths: the source URLs in the order the adapter
                            // returned the selected photos.
                            callback.onShare(1, shareText.toString(), imgUrlList, imagePaths);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // Same reset as on success, followed by the failure toast.
                        downloadDisposable = null;
                        callback.onLoading(false);
                        if (actionType == ActionType.ACTION_DOWN_LOAD) {
                            ToastUtils.show(context, "保存失败");
                        } else if (actionType == ActionType.ACTION_SHOW_DIALOG) {
                            ToastUtils.show(context, "分享失败");
                        }
                    }
                });
    }

    /**
     * Builds a fresh adapter on every call, with selectedPhotos as both of its lists. Product rows
     * are filled before photos, and the photo step relies on this new adapter.
     */
    public void showShareData(GroupShareDataWrapBean bean) {
        // 初始化图片格局
        photoAdapter = new PhotoGridAdapter(context, selectedPhotos, selectedPhotos, 3);
        photoAdapter.setCameraEnabled(false);
        photoAdapter.setPreviewEnabled(false);
        photoAdapter.notifyDataSetChanged();
        photoAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int index, boolean flag) {
            }
        });

        // The grid lays photos out in four vertical columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        photoRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 设置商品属性
        fillProductInfo(bean);

        // 设置要分享的图片
        fillSharePhotos(bean);
    }

    private void fillProductInfo(GroupShareDataWrapBean bean) {
        // Old rows are removed so that repeated calls do not stack text views.
        productPropertyContainer.removeAllViews();

        GroupProductBasicData productBasicData = bean.getGroupProductBasicResponse().getData();
        shareText = new StringBuilder();

        if (!CollectionUtils.isEmpty(productBasicData.getList())) {
            // Each inner list is one group: its first row is prefixed with ♦ on screen only, and
            // its last row gets a 3dp bottom margin. Example: [[a, b], [c]] gives rows "♦a", "b",
            // "♦c" and share text "a\nb\nc\n".
            for (int i = 0; i < productBasicData.getList().size(); i++) {
                for (int j = 0; j < productBasicData.getList().get(i).size(); j++) {
                    GroupProductBasicData.ListBean listBean = productBasicData.getList().get(i).get(j);
                    shareText.append(listBean.getText()).append("\n");

                    EmojiTextView textView = new EmojiTextView(context);
                    if (j == 0) {
                        textView.setText("♦" + listBean.getText());
                    } else {
                        textView.setText(listBean.getText());
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (j == productBasicData.getList().get(i).size() - 1) {
                        params.setMargins(0, 0, 0, DensityUtils.dipToPx((float) 3));
                    }
                    textView.setLayoutParams(params);
                    // Color.parseColor throws IllegalArgumentException on an unrecognized string,
                    // so each item's color must be a form it accepts, such as #RRGGBB.
                    textView.setTextColor(Color.parseColor(listBean.getColor()));
                    textView.setTextSize(13);
                    textView.setGravity(Gravity.LEFT);
                    productPropertyContainer.addView(textView);
                }
            }
        }

        // The footer is added only when some item text exists, and the finished text is copied to
        // the clipboard as soon as the data is shown.
        if (shareText != null && !TextUtils.isEmpty(shareText.toString())) {
            shareText.append("-----------------").append("\n");
            shareText.append("扫码进入我的小程序首页购买");
            copyToClipboard(shareText.toString());
        }
    }

    private void fillSharePhotos(GroupShareDataWrapBean bean) {
        List<Photo> tempPhotos = new ArrayList<>();
        selectedPhotos.clear();
        if (bean.getShareImageResponse().getData().getShare_images() != null && !TextUtils.isEmpty(bean.getShareImageResponse().getData().getShare_images().getShareImg())) {
            // The main share image, when present, goes first, ahead of the chosen images; each
            // photo's id is the hashCode of its path.
            Photo photo = new Photo();
            photo.setPath(bean.getShareImageResponse().getData().getShare_images().getShareImg());
            photo.setType(Photo.MIMETYPE.IMAGE);
            photo.setId(bean.getShareImageResponse().getData().getShare_images().getShareImg().hashCode());
            tempPhotos.add(photo);
        }

        if (!CollectionUtils.isEmpty(bean.getShareImageResponse().getData().getChoose_images())) {
            for (String img : bean.getShareImageResponse().getData().getChoose_images()) {
                Photo photo = new Photo();
                photo.setPath(img);
                photo.setType(Photo.MIMETYPE.IMAGE);
                photo.setId(img.hashCode());
                tempPhotos.add(photo);
            }
        }
        photoAdapter.getSelectedPhotos().clear();
        // 只显示8张图片
        if (tempPhotos.size() > 8) {
            // Example: one share image plus ten chosen images makes 11, so the share image and the
            // first seven chosen images are kept.
            selectedPhotos.addAll(tempPhotos.subList(0, 8));
            photoAdapter.setSelectedPhotos(tempPhotos.subList(0, 8));
        } else {
            selectedPhotos.addAll(tempPhotos);
            photoAdapter.setSelectedPhotos(tempPhotos);
        }
        // Refreshes the grid after both lists are replaced.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 显示对话框
     */
    public void show() {
        // dismiss sets shareDialog to null, so show must not be called on this instance after
        // dismiss.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * 撤销对话框
     */
    public void dismiss() {
        // Cancels first; the dismiss listener then calls cancelDownload again, which finds nothing
        // to do.
        cancelDownload();
        if (shareDialog != null) {
            shareDialog.dismiss();
            // Dropping the reference means a later dismiss skips the dialog entirely.
            shareDialog = null;
        }
    }

    private void cancelDownload() {
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            // Disposing keeps either consumer from running, so onLoading(false) is sent here to
            // close the loading state that shareSelectedPhotos opened.
            downloadDisposable.dispose();
            if (callback != null) {
                callback.onLoading(false);
            }
        }
        downloadDisposable = null;
    }

    /**
     * Builds the path as external storage root / package name / "files". "calravo" replaces the
     * package name when context is null. Example: "/storage/emulated/0/<package>/files".
     */
    public String getSharePath(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
        sb.append(context == null ? "calravo" : context.getApplicationContext().getPackageName()).append(File.separator);
        sb.append("files");
        return sb.toString();
    }

    // 复制到剪切板
    public void copyToClipboard(String text) {
        if (context == null) {
            return;
        }
        // The legacy android.text.ClipboardManager type works because the returned service is a
        // subclass of it. Empty text leaves the clipboard untouched.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!StringUtils.isEmpty(text)) {
            if (cm != null) {
                cm.setText(text);
            }
        }
    }

    public enum ActionType {
        /**
         * SharePageDialog also uses this enum to choose between the save and share outcomes.
         */
        ACTION_DOWN_LOAD,
        ACTION_SHOW_DIALOG
    }
}
