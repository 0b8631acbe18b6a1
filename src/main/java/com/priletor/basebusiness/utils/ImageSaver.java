/*
 * Downloads images by URL, writes each as a PNG into a folder on external storage, has it scanned
 * for the media library and reports progress to an ImageSaveListener. saveImage and saveImages set
 * the static totalCount and savedCount, start one OkHttp bitmap request per URL, and hand each
 * result to a SaveBitmapTask that runs saveBitmap off the main thread. A failed request falls back
 * to loadAndSaveImage, which decodes the stream itself through BitmapLoadTask before saving.
 * saveBitmap counts each written file and scans it; once savedCount reaches totalCount it shows a
 * toast on the main thread and calls onAllImageSuccess with the tag from setCallback.
 * calculateSampleOptions and getViewSize separately size a decode to a target view.
 */
package com.priletor.basebusiness.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.priletor.basebusiness.domain.thirdparty.ImageSaveListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 图片保存工具类.
 */
public class ImageSaver {

    /**
     * Receives the bitmap from BitmapLoadTask on the main thread; the value is null when opening
     * or decoding failed.
     */
    public interface OnBitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * 文件扫描
     */
    private static com.priletor.microshop.utils.MediaScanner mediaScanner = null;

    /**
     * 需要保存的图片个数
     */
    private static int totalCount = 0;

    /**
     * 保存成功
     */
    private static int savedCount = 0;
    /**
     * Application context taken in the constructor and shared by the background tasks and toasts,
     * so the saver holds no Activity.
     */
    private Context context;
    private Handler handler;// Handler使用主线程的Looper
    /**
     * Null is allowed: every call through it is guarded, and it stays null until setCallback is
     * called.
     */
    private ImageSaveListener callback;// 回调
    private String tag;// 用于标识不同的分享方式

    public ImageSaver(Context cxt) {
        context = cxt.getApplicationContext();
    }

    /**
     * Call this before starting a save to receive its events; tag is passed back unchanged to
     * onEveryImageError and onAllImageSuccess.
     */
    public void setCallback(ImageSaveListener callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    /***
     * 保存地址
     * 
     * @return
     */
    public static String getSaveDirectory(Context context) {
        // When external storage is mounted the path is the external root plus /saved/ plus the app
        // name; otherwise it is the fixed /mnt/sdcard/. Both forms end with a slash.
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/saved/"
                        + com.priletor.basebusiness.utils.AppUtils.getAppName(context) + "/"
                : "/mnt/sdcard/";
    }

    /**
     * 异步加载图片.
     * 
     * @param cxt
     * @param uri
     * @param listener
     */
    public static void loadBitmap(Context cxt, Uri uri, OnBitmapLoadListener listener) {
        // The work runs on an AsyncTask, so the listener fires later on the main thread, never
        // before this method returns.
        new BitmapLoadTask(cxt, uri, listener).execute();
    }

    /**
     * 保存单张图片
     * 
     * @param url 图片链接地址
     */
    public void saveImage(final String url) {
        // A null context or an empty URL returns without touching the counters or the callback.
        if (context == null || com.calravo.core.utils.string.StringUtils.isEmpty(url)) {
            return;
        }

        /** 加载图片 **/
        totalCount = 1;
        // totalCount and savedCount are static, so every ImageSaver shares them; starting a save
        // resets the progress of any batch still running.
        savedCount = 0;
        com.priletor.core.network.okhttp.utils.OkHttpUtils.get().url(url).build().execute(new com.priletor.core.network.okhttp.callback.BitmapCallback() {
            @Override
            public void onResponse(Bitmap bitmap, int tag) {
                // The task recycles this bitmap after writing it, so it must not be used here
                // afterwards.
                new SaveBitmapTask(context, url, true).execute(bitmap);
            }

            @Override
            public void onError(Call call, Exception e, int tag) {
                // A failed OkHttp request gets one more attempt that reads the URL directly
                // through BitmapLoadTask.
                loadAndSaveImage(url, context);
            }
        });
    }

    /**
     * 保存多张图片.<br>
     * 
     * @param urls 保存图片的链接<br>
     */
    public void saveImages(final List<String> urls, final boolean showToast) {
        if (context == null || com.priletor.core.network.okhttp.utils.CollectionUtils.isEmpty(urls)) {
            return;
        }

        // Only non-blank URLs are counted, matching the loop below that skips blank ones; for
        // example, ["a", "", "b"] gives totalCount 2. Duplicate URLs are each counted and each
        // downloaded.
        totalCount = 0;
        for (String u : urls) {
            if (!com.calravo.core.utils.string.StringUtils.isBlank(u)) {
                totalCount++;
            }
        }
        savedCount = 0;

        for (final String url : urls) {

            if (com.calravo.core.utils.string.StringUtils.isBlank(url)) {
                continue;
            }

            // All requests start at once and their saves may finish in any order, so only the
            // count decides when the batch is complete.
            com.priletor.core.network.okhttp.utils.OkHttpUtils.get().url(url).build().execute(new com.priletor.core.network.okhttp.callback.BitmapCallback() {
                @Override
                public void onResponse(Bitmap bitmap, int tag) {
                    new SaveBitmapTask(context, url, showToast).execute(bitmap);
                }

                @Override
                public void onError(Call call, Exception e, int tag) {
                    loadAndSaveImage(url, context);
                }
            });
        }
    }

    /**
     * Fallback path: decodes the URL with BitmapLoadTask and saves the result with the toast
     * enabled.
     */
    private void loadAndSaveImage(final String url, final Context cxt) {
        loadBitmap(cxt, Uri.parse(url), new OnBitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // If the fallback also yields no bitmap, nothing is saved or reported, and
                // savedCount stays below totalCount for this batch.
                if (bitmap == null) {
                    return;
                }
                new SaveBitmapTask(cxt, url, true).execute(bitmap);
                // onEveryImageError fires right after the save task is started, so the listener
                // hears of the first failure even though the image may still be written.
                if (callback != null) {
                    callback.onEveryImageError(tag);
                }
            }
        });
    }

    /**
     * 保存Bitmap到系统相册.<br>
     * 并扫描文件使之在系统相册中能够看到；通知使用者.<br>
     * 
     * @param context
     * @param bitmap
     * @param url
     * @param showtoast 是否显示吐司
     */
    private void saveBitmap(Context context, Bitmap bitmap, String url, boolean showtoast) {
        // Runs on a SaveBitmapTask worker thread, which is why the toasts below go through
        // showToast's main-thread Handler.
        if (bitmap == null) {
            return;
        }

        // The result of mkdirs is not checked; if the folder is still missing, createNewFile
        // throws an IOException that the catch below handles.
        File path = new File(getSaveDirectory(context));
        if (!path.exists() || !path.isDirectory()) {
            path.mkdirs();
        }
        // FileOutputStream truncates an existing file of the same name, so an earlier image with
        // this name is overwritten.
        File file = new File(path, buildFileName(url) + ".png");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            /** 写入到本地 **/
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            boolean success;
            try {
                // PNG is lossless, so the quality value 100 has no effect; compress returns false
                // if the bitmap could not be written.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                // The stream is closed even when compress or flush throws, and the exception still
                // reaches the catches below.
                bos.close();
            }

            /** 通知用户 **/
            if (success) {
                // 每保存一张图片加一
                savedCount++;
                // A false result from compress neither counts nor scans the file, and it shows no
                // failure toast.
                scanFile(file);

                // Example: saveImages with three URLs sets totalCount to 3, and the third
                // successful write makes savedCount 3, firing the toast and onAllImageSuccess
                // once.
                if (savedCount == totalCount) {
                    if (context != null) {
                        if (showtoast) {
                            showToast(context, "保存图片成功", Toast.LENGTH_SHORT, Gravity.CENTER);
                        }

                        if (callback != null) {
                            // 调用回调 告诉外部分享控件已经下载完成
                            callback.onAllImageSuccess(tag);
                        }
                    }
                }
            }

        } catch (FileNotFoundException e) {
            com.calravo.core.utils.log.LogUtils.log(e.getMessage());
            if (context != null) {
                showToast(context, "保存图片失败", Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } catch (IOException e) {
            com.calravo.core.utils.log.LogUtils.log(e.getMessage());
            if (context != null) {
                showToast(context, "保存图片失败", Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } finally {
            // The bitmap is recycled whatever the outcome, so the task owns it and callers must
            // not draw it after handing it over.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 显示toast.
     * 
     * @param context
     * @param text
     * @param duration
     */
    public void showToast(final Context context, final String text, final int duration, final int gravity) {
        // The Handler is created lazily on the main Looper, so toasts can be posted from the
        // worker threads that call this method.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, duration);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * 扫描多张图片
     * 
     * @param files
     */
    public void scanFiles(List<File> files) {
        // Does nothing without a context or list; an empty list still creates the scanner and
        // passes an empty path array.
        if (context == null || files == null) {
            return;
        }

        String[] filenames = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            filenames[i] = files.get(i).getAbsolutePath();
        }

        // scan file
        if (mediaScanner == null) {
            // The scanner is static: it is built once with the first saver's application context
            // and then reused by every instance.
            mediaScanner = new com.priletor.microshop.utils.MediaScanner(context);
        }
        // This same MIME list goes with every scan, whatever the files' real extensions;
        // saveBitmap itself only writes .png files.
        String[] mimeTypes = { MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("webp"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif") };
        mediaScanner.scan(filenames, mimeTypes);

        // 发送媒体扫描广播
        for (File f : files) {
            // Each file is also announced through the system scan broadcast, using its file URI.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(f));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 扫描保存的图片.<br>
     * 
     * @param file.
     */
    public void scanFile(File file) {
        if (file == null) {
            return;
        }

        // 加到列表中调用scanFiles.
        List<File> files = new ArrayList<File>();
        files.add(file);
        scanFiles(files);
    }

    /**
     * 创建文件名.<br>
     * 
     * @param urlString
     * @return
     */
    public static String buildFileName(String urlString) {
        String fileName;
        // An empty URL falls back to the current time in milliseconds, so such names differ only
        // by the moment they were built.
        if (com.calravo.core.utils.string.StringUtils.isEmpty(urlString)) {
            fileName = "" + System.currentTimeMillis();
        } else {

            fileName = com.calravo.core.utils.hash.HashUtils.hash(urlString);
        }

        return fileName;
    }

    private final Matrix matrix = new Matrix();

    /**
     * 计算采样率.<br>
     * 
     * @param srcPic Bitmap源
     * @return
     */
    public static BitmapFactory.Options calculateSampleOptions(View target, BitmapFactory.Options srcPic) {
        // srcPic must already hold outWidth and outHeight, for example from a decode with
        // inJustDecodeBounds set.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the decoded
        // bitmap's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ImageSize imageSize = getViewSize(target);
        int scaleW = (int) Math.floor(srcPic.outWidth * 1f / imageSize.width);
        int scaleH = (int) Math.floor(srcPic.outHeight * 1f / imageSize.height);
        // The larger ratio wins, so both sides fit the view. Example: a 4000x3000 source for a
        // 1080x1920 view gives floor(3.70)=3 and floor(1.56)=1, so inSampleSize is 3. A source
        // smaller than the view gives 0, which BitmapFactory treats as 1.
        options.inSampleSize = scaleW > scaleH ? scaleW : scaleH;
        return options;
    }

    /**
     * 获取View的大小<br>
     * 
     * @param view
     * @return
     */
    public static ImageSize getViewSize(View view) {
        /** init **/
        ImageSize img = new ImageSize();
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        // When the view is not yet measured its layout params are read, so it must have them at
        // that point.
        ViewGroup.LayoutParams vlp = view.getLayoutParams();

        /** width **/
        int width = view.getWidth();
        // Each side falls back in turn: measured size, layout-param size, ScreenUtils' screen
        // size, then the display metrics.
        if (width <= 0) {
            width = vlp.width;
        }

        // MATCH_PARENT and WRAP_CONTENT are negative, so they also fall through to the screen
        // size.
        if (width <= 0) {
            width = com.calravo.core.utils.screen.ScreenUtils.getScreenWidth(view.getContext());
        }

        if (width <= 0) {
            width = dm.widthPixels;
        }

        /** height **/
        int height = view.getHeight();
        if (height <= 0) {
            height = vlp.height;
        }

        if (height <= 0) {
            height = com.calravo.core.utils.screen.ScreenUtils.getScreenHeight(view.getContext());
        }

        if (height <= 0) {
            height = dm.heightPixels;
        }

        /** return **/
        img.width = width;
        img.height = height;
        return img;
    }

    /**
     * An inner, non-static class, so doInBackground can call the outer saveBitmap and reach the
     * shared counters, callback and tag.
     */
    class SaveBitmapTask extends AsyncTask<Bitmap, Void, File> {
        private String url;
        private Context context;
        private boolean showToast;

        public SaveBitmapTask(Context context, String url, boolean showToast) {
            this.url = url;
            this.context = context;
            this.showToast = showToast;
        }

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            // Only the first bitmap is used; the returned File is always null and onPostExecute
            // adds nothing.
            saveBitmap(context, bitmaps[0], url, showToast);
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
        }
    }

    public static class ImageSize {
        int width;
        int height;
    }

    /**
     * Static, so it keeps no reference to an ImageSaver and receives the context explicitly.
     */
    private static class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final Uri uri;
        private final Context context;
        private OnBitmapLoadListener listener;

        public BitmapLoadTask(Context context, Uri uri, OnBitmapLoadListener listener) {
            this.uri = uri;
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                // Any scheme starting with "http", which covers https, is fetched with
                // URL.openStream; others such as content or file go through the ContentResolver. A
                // URI with no scheme throws here and ends as a logged null.
                InputStream is = uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")
                        ? new URL(uri.toString()).openStream() : context.getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }

            } catch (Exception e) {
                // Every failure, whether network, stream or decode, is only logged and yields
                // null.
                com.calravo.core.utils.log.LogUtils.error("ImageUtils", "[asyncLoadImage]BitmapFactory-->" + e.getMessage());
            }

            return bitmap;
        }

        /**
         * 回调
         * 
         * @param result
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread; listener must not be null, and a null result is passed
            // straight through.
            listener.onBitmapLoaded(result);
        }
    }
}
