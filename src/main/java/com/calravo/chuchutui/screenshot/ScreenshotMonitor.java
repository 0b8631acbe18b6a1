/*
 * Watches the device's image tables for new pictures and, when the newest one looks like a fresh
 * screenshot, opens the share dialog route with its file path. startObserving registers one
 * MediaObserver for each of the internal and external image URIs, with callbacks on a background
 * HandlerThread. Each change notification queries the newest row and passes its path and date
 * taken to onNewImage. onNewImage filters by age, path keywords, app foreground state, the enabled
 * flag and a list of recent paths before navigating. The instance is a singleton, and nothing is
 * shown until startObserving has run and setEnabled(true) has been called.
 */
package com.calravo.chuchutui.screenshot;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来监听并分享截图的类。
 */
public class ScreenshotMonitor {

    /**
     * Set in onChange: lastChangeTime is stamped before the query, and previousChangeTime copies
     * it once the query returns.
     */
    long previousChangeTime;
    long lastChangeTime;

    /**
     * Starts false, so no dialog appears until setEnabled(true) is called.
     */
    private boolean enabled;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private Context  context;
    private HandlerThread observerThread;
    private Handler observerHandler;
    /**
     * Reset on every startObserving. Images taken before that moment are rejected by isScreenshot.
     */
    private long startTime;

    /**
     * Each keyword is matched as a substring of the lower-cased path, so "screenshot" already
     * matches paths containing "screenshots".
     */
    private static final String[] SCREENSHOT_KEYWORDS = {
            // Note: All in lowercase
            "screenshot", "截屏",
            "screenshots",
            "screen_shot", "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture", "screen-capture",
            "screen capture",
            "screencap","screen_cap", "screen-cap", "screen cap"
    };

    private static final String[] QUERY_COLUMNS = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
    };

    /**
     * Single iton -StaticInnerClass
     */
    private static class SingletonHolder {
        /**
         * The JVM initialises the holder class once, lazily, on the first getInstance call, which
         * makes creation thread-safe without locking.
         */
        private static final ScreenshotMonitor INSTANCE = new ScreenshotMonitor();
    }

    public static ScreenshotMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 监听截图
     * @param context 上下文
     */
    public void startObserving(Context context) {
        // The context is kept even when the process check below returns early. Queries later use
        // it to reach the ContentResolver.
        this.context = context;
        /**
         * 只在主进程中监听
         */
        if(!AppUtils.getCurrentProcessName().equalsIgnoreCase("com.calravo.chuchutui")) {
            return;
        }
        // The HandlerThread is created once and reused by every later startObserving call.
        if (observerThread == null) {
            observerThread = new HandlerThread("Screenshot_Observer");
            observerThread.start();
            observerHandler = new Handler(observerThread.getLooper());
        }
        // Clearing the list lets paths seen before a restart trigger again.
        recentPaths.clear();
        startTime = System.currentTimeMillis();
        // Passing observerHandler makes onChange, and so the query, run on the background thread
        // instead of the main thread.
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI , observerHandler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , observerHandler);
        // With notifyForDescendants false, this observer is notified for changes on this exact URI
        // and its ancestors, not for child URIs.
        this.context.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI ,
                        false , internalObserver);
        this.context.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI ,
                        false , externalObserver);
    }

    /**
     * 内部类-用来监听截屏的变化，根据结果确定是否分享
     */
    private class MediaObserver extends ContentObserver {

        private Uri uri;

        public MediaObserver(Uri uri , Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            lastChangeTime = System.currentTimeMillis();
            queryLatestScreenshot(uri);
            previousChangeTime = lastChangeTime;
        }
    }

    /**
     * 来查询图片的contentResolver
     * @param uri contentUri
     */
    private void queryLatestScreenshot(Uri uri) {
        Cursor cursor = null;
        try{
            // Sorting by date_added descending puts the newest image first, so only that row is
            // read.
            cursor = context.getContentResolver().query(uri ,QUERY_COLUMNS,
                    null , null,
                    "date_added desc");
            if(cursor == null) {
                return;
            }
            // An empty table makes moveToFirst false, and nothing happens.
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                String path = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                onNewImage(path, dateTaken);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 当检测到有图片被创建出来
     * @param path 图片路径
     * @param dateTaken 时间
     */
    private void onNewImage(String path , long dateTaken) {
        // recordIfNew comes last in the && chain, so a path is only remembered once it passed
        // every other check. Repeated notifications for the same file then open the dialog once.
        if(isScreenshot(path, dateTaken) && AppUtils.isAppForeground(context) && getEnabled()
                && recordIfNew(path)) {
            // The navigation is not made from an Activity, so FLAG_ACTIVITY_NEW_TASK lets the
            // dialog activity start in a task of its own.
            ARouter.getInstance().build("/dialog/screenshot/activity")
                    .withString("screenshot_share_url" , path)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        }
    }

    private final List<String> recentPaths = new ArrayList <>();

    /**
     * Keeps a bounded de-dup list. When 20 paths are held, the five oldest are dropped before
     * adding, so the size goes 20 → 15 → 16.
     */
    private boolean recordIfNew(String path) {
        if(recentPaths.contains(path)) {
            return false;
        } else {
            //清除缓存
            if(recentPaths.size() >= 20) {
                for(int i = 0; i < 5; i++)
                    recentPaths.remove(0);
            }
            recentPaths.add(path);
            return true;
        }
    }

    /**
     * Both times are epoch milliseconds. Example: an image taken 10 s ago at
     * ".../Pictures/Screenshots/a.png" lowercases to contain "screenshot" and passes, while one
     * taken 40 s ago fails the 30 000 ms limit.
     */
    private boolean isScreenshot(String path , long dateTaken){
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if(dateTaken < startTime) {
            return false;
        }

        long milliSeconds = System.currentTimeMillis() - dateTaken;
        if(milliSeconds > 30 * 1000) {
            return false;
        } else {
            String lowcasePath = path.toLowerCase();
            for(String keyword : SCREENSHOT_KEYWORDS) {
                if(lowcasePath.contains(keyword.toString())) {
                    return true;
                }
            }
            return false;
        }
    }
}
