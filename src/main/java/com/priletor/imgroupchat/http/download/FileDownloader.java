/*
 * Streams one HTTP response body into filePath on an OkHttp worker thread and reports each stage
 * through DownloadListener. onStart runs at once on the caller's thread, while progress, success
 * and failure are posted to the main looper, so listener code can touch views. Each downloader
 * keeps its latest call so cancel can stop it.
 */
package com.priletor.imgroupchat.http.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.priletor.core.network.ServerOverride;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL to a file in the background and reports start, progress, success or failure on
 * the main thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onStart(String url);

        void onProgress(String url, long containLength, long totalLength, String percentForAppendLine);

        void onSuccess(String url);

        void onFailure(String url, String reason);
    }

    /**
     * One client is shared by every downloader, and each request passes through ServerOverride.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new ServerOverride()).build();
    private final String filePath;
    private final DownloadListener listener;
    /**
     * Bound to the main looper so posts from the worker thread reach the listener on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Call call;

    public FileDownloader(Context context, String filePath, DownloadListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    public void download(final String url) {
        listener.onStart(url);
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(url, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or a missing body ends the download with a reason such as HTTP
                // 404. The response is closed here because no stream will close it.
                if (!response.isSuccessful() || response.body() == null) {
                    fail(url, "HTTP " + response.code());
                    response.close();
                    return;
                }
                // contentLength is -1 when the server sends no length, and the percent is then
                // left empty.
                long total = response.body().contentLength();
                File file = new File(filePath);
                // FileOutputStream truncates any existing file, and try-with-resources closes both
                // streams before success is posted.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Copies are made for the posted runnable, since done keeps changing. With
                        // 4096 of 16384 bytes read the percent is 4096 * 100 / 16384, giving 25%.
                        final long contain = done;
                        final String percent = total > 0 ? (done * 100 / total) + "%" : "";
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(url, contain, total, percent);
                            }
                        });
                    }
                } catch (IOException e) {
                    // A read or write error removes the partial file before the failure is
                    // reported.
                    file.delete();
                    fail(url, e.getMessage());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(url);
                    }
                });
            }
        });
    }

    private void fail(final String url, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(url, reason);
            }
        });
    }

    public void cancel() {
        // Does nothing if download has not been called.
        if (call != null) {
            call.cancel();
        }
    }
}
