/*
 * Downloads a video on a background thread and then reports the result on the main thread.
 * saveVideo starts the work, download writes the response body into the directory that
 * getSaveDirectory picks, and the UI-thread step either asks the media scanner to index the file
 * or reports failure. The saver holds the activity, share data and listener given at construction
 * and keeps no other state between calls.
 */
package com.calravo.chuchutui.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.calravo.core.utils.hash.HashUtils;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.core.network.okhttp.request.HttpRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a video into the phone's Movies folder (named after its address) and has the gallery
 * scan it; the listener hears on the main thread whether it was saved.
 */
public class VideoSaver {
    /**
     * Either method is called once per saveVideo call, on the thread that calls runOnUiThread, or
     * on the caller's thread when the address is empty.
     */
    public interface VideoSaveListener {
        void onVideoSavedSuccess();

        void onVideoFailed();
    }

    private final Activity activity;
    private final ShareData shareData;
    private final VideoSaveListener listener;

    public VideoSaver(Activity activity, ShareData shareData, VideoSaveListener listener) {
        this.activity = activity;
        this.shareData = shareData;
        this.listener = listener;
    }

    /**
     * An empty or null address fails at once, synchronously and without starting a thread.
     */
    public void saveVideo(final String url) {
        if (TextUtils.isEmpty(url)) {
            listener.onVideoFailed();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url);
                // The listener and the broadcast both run on the main thread, so the listener may
                // touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            listener.onVideoFailed();
                        } else {
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            listener.onVideoSavedSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The app's own external Movies folder is used, or a Movies folder under internal files when
     * external storage is unavailable and the first call returns null.
     */
    public static File getSaveDirectory(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        return dir != null ? dir : new File(activity.getFilesDir(), Environment.DIRECTORY_MOVIES);
    }

    private File download(String url) {
        File dir = getSaveDirectory(activity);
        // If the folder is missing and cannot be created, the download fails before any request is
        // made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The file is named after a hash of the address, so saving the same address twice
        // overwrites the earlier file instead of making a second one.
        String name = HashUtils.hash(url) + ".mp4";
        File target = new File(dir, name);
        Response response = null;
        try {
            response = HttpRequests.client().newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx status or a missing body fails without creating the target file.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            return target;
        } catch (Exception e) {
            // A failure part-way through the copy deletes the partly written file, so a failure
            // never leaves a truncated video behind.
            target.delete();
            return null;
        } finally {
            // The response is closed whether the download succeeds, fails or returns early.
            if (response != null) {
                response.close();
            }
        }
    }
}
