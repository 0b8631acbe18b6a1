/*
 * Runs the upload flow for UploadImageActivity and receives the model's results as its UploadView.
 * Images arrive one at a time through addImage, are compressed with Luban when large, gathered in
 * selectedFiles, and sent as one batch once the gathered count reaches expectedImageCount. Picked
 * videos go through checkVideo's duration and size limits and upload directly. Recorded videos are
 * compressed on a single background thread that posts its outcome to a main-looper Handler.
 * Success returns the URL list as the activity result; failures and most refusals end the activity
 * as cancelled.
 */
package com.calravo.chuchutui.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BusinessPresenter;
import com.calravo.core.utils.collection.CollectionUtils;

import com.yovenny.videocompress.MediaController;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadPresenter extends BusinessPresenter<UploadContract.UploadController, UploadModel, BlankResponse> implements UploadContract.UploadView {
    private Handler handler;
    private ExecutorService executor;

    /**
     * These message codes are read only by the handler below, and CompressTask reports through
     * them.
     */
    public final int MSG_LOADING = 0x324;
    public final int MSG_UPLOAD_VIDEO = 0x325;
    public final int MSG_VIDEO_TOO_LARGE = 0x326;

    public Handler getHandler() {
        if (handler == null) {
            // The handler is built lazily on the main looper, so messages sent from the executor
            // thread are handled on the UI thread. The first call needs an attached activity.
            handler = new Handler(getActivity().getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_LOADING:
                            showLoading();
                            break;
                        case MSG_UPLOAD_VIDEO:
                            // msg.obj holds the path to upload, which is either the converted file
                            // or the original.
                            model.uploadFile((String) msg.obj);
                            break;
                        case MSG_VIDEO_TOO_LARGE:
                            // 视频过大提示、结束界面
                            hideLoading();
                            showToast("请选择小于10MB的视频");
                            finishCancelled();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return handler;
    }

    //保存获取到手机端选中的图/视频文件
    private List<File> selectedFiles = new ArrayList<>();
    //上传图片时，需要使用期望的张数
    private int expectedImageCount;

    /**
     * Returns the live list, which the activity clears before each new selection.
     */
    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * 获取单个图片
     *
     * @param file
     */
    @SuppressLint("CheckResult")
    public void addImage(final File file) {
        // This check is case-sensitive. A rejected gif still counts toward completion: with 3
        // picked and one gif, the target drops to 2, and if the other two are already collected
        // the batch uploads now.
        if (file.getAbsolutePath().endsWith(".gif")) {
            showToast("图片格式不符合规范");
            expectedImageCount--;
            if (selectedFiles.size() == expectedImageCount) {
                uploadFiles();
            }
            return;
        }
        //512KB以内的不压缩
        if (file.length() > 512 * 1000 && !file.getAbsolutePath().endsWith(".gif")) {
            Flowable.just(file)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<File, File>() {
                        @Override
                        public File apply(File file) throws Exception {
                            return compress(file);
                        }

                        public File compress(File file) throws Exception {
                            return Luban.with(getContext())
                                    .load(file)
                                    .get(file.getAbsolutePath());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            File compressedFile = (File) o;
                            handleCompressed(compressedFile);
                        }

                        public void handleCompressed(File compressedFile) {
                            // 如果压缩后的文件存在，并且大小没超出源文件，则用压缩后的文件替换源文件
                            if (compressedFile != null && compressedFile.length() > 0 && compressedFile.length() < file.length()) {
                                collectFile(compressedFile);
                            } else {
                                collectFile(file);
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Throwable throwable = (Throwable) o;
                            handleError(throwable);
                        }

                        // A compression error still collects the original, so one failure cannot
                        // stall the batch count.
                        public void handleError(Throwable throwable) {
                            collectFile(file);
                        }
                    });
        } else {
            collectFile(file);
        }
    }

    private void collectFile(File file) {
        selectedFiles.add(file);
        // The test uses equality, so the upload starts once, when the last expected file arrives.
        if (selectedFiles.size() == expectedImageCount) {
            uploadFiles();// 图片选取完毕，统一上传
        }
    }

    /**
     * 批量图片上传
     */
    public void uploadFiles() {
        // An empty list starts no request.
        if (!CollectionUtils.isEmpty(selectedFiles)) {
            //批量上传文件(图片)
            model.uploadFiles(1, selectedFiles);
        }
    }

    /**
     * 上传到服务器的图片成功
     *
     * @param uploadSuccessImgs 上传成功图片列表
     */
    @Override
    public void onUploadSucceeded(ArrayList<String> uploadSuccessImgs) {
        // The URL list is returned under the extra key "mUploadSuccessImgs" with RESULT_OK.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mUploadSuccessImgs", uploadSuccessImgs);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 上传到服务器的图片失败
     */
    @Override
    public void onUploadFailed() {
        showToast("上传失败，请检查您的网络连接");
        finishCancelled();
    }

    public void finishCancelled() {
        // Ends the activity with RESULT_CANCELED and no data Intent.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * 校验视频并且上传
     *
     * @param videoFile
     * @param maxUploadTimeLength
     */
    public void checkVideo(File videoFile, int maxUploadTimeLength) {
        if (videoFile == null) {
            showToast("文件不存在");
            return;
        }
        //选择的视频有时长限制
        if (maxUploadTimeLength > 0 && FileTypeChecker.getVideoDuration(videoFile) > maxUploadTimeLength * 1000) {
            showToast("请重新选择,视频时长最长为" + maxUploadTimeLength + "秒");
            // This refusal, and the size refusal below, finish the activity without calling
            // setResult.
            getActivity().finish();
        }
        else if (videoFile.length() > 20 * 1024 * 1024) {
            showToast("请重新选择,视频最大为20MB");
            getActivity().finish();
        } else {
            model.uploadFiles(2, Collections.singletonList(videoFile));
        }
    }

    /**
     * 设置上传图片的期望数量
     *
     * @param expectedImageCount 期望数量
     */
    public void setExpectedCount(int expectedImageCount) {
        this.expectedImageCount = expectedImageCount;
    }

    public Uri createVideoUri(Context context) {
        File dir = getVideoDirectory(context);
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        return toUri(file);
    }

    private String createVideoPath(Context context) {
        File dir = getVideoDirectory(context);
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        return file.getAbsolutePath();
    }

    private Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    private File getVideoDirectory(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    //压缩视频后上传
    public void compressVideo(String videoUrl) {
        // Loading is shown through the handler, so it runs on the main thread before the
        // background task starts.
        Message message = getHandler().obtainMessage();
        message.what = MSG_LOADING;
        message.sendToTarget();
        // The executor has a single thread, so successive compressions run one after another and
        // never in parallel.
        getExecutor().execute(new CompressTask(videoUrl));
    }


    class CompressTask implements Runnable {

        String sourcePath;

        CompressTask(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        @Override
        public void run() {
            File file = new File(sourcePath);
            // Files over 5242880 bytes (5 MB) are converted to a new file. If conversion fails,
            // the original is kept only when it is under 9961472 bytes (9.5 MB); otherwise it is
            // refused as too large.
            if (file.exists() && file.length() > 5 * 1024 * 1024) {//大于5MB 则使用压缩工具
                String targetPath = createVideoPath(getContext());
                if (MediaController.getInstance().convertVideo(sourcePath, targetPath)) {
                    // The source is deleted only after a successful conversion, so a failed
                    // conversion leaves it in place for the size fallback.
                    file.delete();
                    notifySuccess(targetPath);
                } else {
                    if (file.length() < 9.5f * 1024 * 1024) {
                        notifySuccess(sourcePath);
                    } else {
                        notifyTooLarge();
                    }
                }
            } else if (file.exists() && file.length() < 9.5f * 1024 * 1024) {
                notifySuccess(sourcePath);
            } else {
                // Posted as a Runnable rather than a message, but it still runs on the main
                // looper.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("文件不存在");
                        finishCancelled();
                    }
                });
            }
        }

        private void notifyTooLarge() {
            Message msg = getHandler().obtainMessage();
            msg.what = MSG_VIDEO_TOO_LARGE;
            msg.sendToTarget();
        }

        private void notifySuccess(String targetPath) {
            Message msg = getHandler().obtainMessage();
            msg.what = MSG_UPLOAD_VIDEO;
            msg.obj = targetPath;
            msg.sendToTarget();
        }

    }

    private ExecutorService getExecutor() {
        if (executor == null) {
            // Created on the first compression and reused by later ones.
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }


}
