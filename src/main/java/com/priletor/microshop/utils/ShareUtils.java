package com.priletor.microshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.priletor.basebusiness.service.ShareProvider;
import com.priletor.basebusiness.utils.ImageSaver;
import com.priletor.core.network.retrofit.RetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Helpers of the shop's sharing.
 */
public class ShareUtils {
    /** What sharing pictures reports. */
    public interface ShareCallback {
        void onShareStart();

        void onSaveSuccess(boolean isSaveToLocal, int savePath);

        void onWeChatLaunching(int shareType);

        void onSaveFailed();

        void onFilesReady(List<File> files);
    }

    /** Tells the gallery about saved pictures, so they show there. */
    public static void refreshGallery(Context context, List<File> files) {
        if (context == null || files == null) {
            return;
        }
        for (File file : files) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * Downloads the pictures on the client's connection, then saves them to the gallery (isSave),
     * shares them through the share provider as shareType (the provider's platform), or, without
     * a provider, hands the files on.
     */
    public static void shareImages(final List<String> urls, final Activity activity, RetrofitClient client,
                                   final ShareProvider shareProvider, final int shareType, final boolean isSave,
                                   final ShareCallback callback, final String desc) {
        callback.onShareStart();
        String dir = isSave ? ImageSaver.getSaveDirectory(activity) : activity.getCacheDir().getAbsolutePath();
        new MultiPictureDownloader(client.getClient()).download(urls, dir, isSave ? "" : "share")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        if (isSave) {
                            refreshGallery(activity, files);
                            callback.onSaveSuccess(true, shareType);
                        } else if (shareProvider != null) {
                            callback.onSaveSuccess(false, shareType);
                            callback.onWeChatLaunching(shareType);
                            shareProvider.shareMultiImages(activity, shareType, desc, files, urls);
                        } else {
                            callback.onSaveSuccess(false, shareType);
                            callback.onFilesReady(files);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onSaveFailed();
                    }
                });
    }

    /** Offers the files to any app that takes pictures. */
    public static void shareFiles(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
