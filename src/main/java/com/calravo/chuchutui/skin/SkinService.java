/*
 * Keeps the app's tab skin files in step with a SettingsData extra: it downloads, checks and
 * unpacks a skin zip, then posts a SkinEvent. onStartCommand runs applySettings on an RxJava io
 * thread. applySettings deletes the skin files when the skin info is missing, reuses the cache
 * when the stored md5 and tab icons match, or downloads when the current time lies within the
 * skin's period. A finished download goes through an md5 check and unzip before SkinEvent is
 * posted. The "skin_zip_md5" preference and AppComponent's skin-downloading flag are the state
 * shared across runs, and most paths end in stopSelf.
 */
package com.calravo.chuchutui.skin;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priletor.core.ContextHolder;
import com.priletor.imgroupchat.http.download.FileDownloader;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.main.skin.SkinEvent;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.file.FileUtils;
import com.calravo.core.utils.file.ZipUtils;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.md5.Md5Utils;
import com.calravo.core.utils.string.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 皮肤服务.<br/>
 * <br>
 * 启动SkinService传入参数的key为"skin_data".要求传入
 * 类型为{@link SettingsData}.<br/>
 * <br>
 * 皮肤包下载，解压成功后会通过事件{@link SkinEvent}通知.<br/>
 */
public class SkinService extends Service {

    private static final String TAG = SkinService.class.getSimpleName();
    /**
     * Kept as a field so onDestroy can cancel a download still running. Each startDownload
     * replaces it.
     */
    private FileDownloader downloader;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.debug(TAG, "service onBind");
        // Used only as a started service. Binding gives no interface.
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.debug(TAG, "skin service onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "skin service onDestroy()");
        if (downloader != null) {
            downloader.cancel();
        }
        super.onDestroy();
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtil.debug(TAG, "skin service onStartCommand()");
        // Work is scheduled only when the "skin_data" extra is present.
        if (intent != null && intent.getSerializableExtra("skin_data") != null) {
            // The "" value only triggers the chain. The real work is applySettings inside map, on
            // the io scheduler.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            LogUtil.debug(TAG, "map:" + Thread.currentThread().getName());
                            Serializable data = intent.getSerializableExtra("skin_data");
                            applySettings(data);
                            return "";
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(String s) throws Exception {
                                       LogUtil.debug(TAG, "Consumer:" + Thread.currentThread().getName());
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {

                                   }
                               }
                    );
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A null data value clears the skin and stops the service. A SettingsData is handled below,
     * and any other Serializable type is ignored.
     */
    private void applySettings(Serializable data) {
        if (data == null) {
            deleteSkinFiles();
            stopSelf();
        } else if (data instanceof SettingsData) {
            SettingsData skinData = (SettingsData) data;
            if (skinData == null
                    || skinData.getTab_info() == null
                    || skinData.getTab_info().getSkin() == null) {
                deleteSkinFiles();
                stopSelf();
                return;
            }

            SettingsData.TabInfo.Skin skin = skinData.getTab_info().getSkin();
            if (skin == null || StringUtils.isEmpty(skin.getMd5()) || StringUtils.isEmpty(skin.getDownload())) {
                deleteSkinFiles();
                stopSelf();
                return;
            }

            // A cached skin has the same stored md5 and a current period. Missing tab icons still
            // force a fresh download after the old files are cleared.
            if (isCachedSkin(skin)) {
                // The md5 is written back even on the cached path, so later isCachedSkin checks
                // keep matching.
                AppComponent.getInstance().getPreferences().putString("skin_zip_md5", skin.getMd5());
                if (!areTabIconsCached()) {
                    deleteSkinFiles();
                    startDownload(skin.getDownload(), skin.getMd5());
                } else {
                    notifySkinReady();
                    stopSelf();
                }
            } else {
                // The old skin files are removed whether or not a new one will be downloaded.
                deleteSkinFiles();
                // Times are in seconds on both sides. Example: begin 1000, end 2000 and now 1500
                // starts a download, while now 2001 only stops the service.
                if (isWithinValidPeriod(System.currentTimeMillis() / 1000, skin)) {
                    startDownload(skin.getDownload(), skin.getMd5());
                } else {
                    stopSelf();
                }
            }
        }
    }

    private void notifySkinReady() {
        SkinEvent event = new SkinEvent();
        event.setSkinFileSucces(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Reads the settings held by the settings manager, not the intent's data. Every bottom tab
     * needs both its normal and checked icon file under the skin dir, and an empty tab list
     * returns false.
     */
    public static boolean areTabIconsCached() {
        SettingsData data = AppComponent.getInstance().getSettingsManager().getSettings();
        if (data == null || data.getTab_info() == null || CollectionUtils.isEmpty(data.getTab_info().getBottom_tab())) {
            return false;
        }
        for (SettingsData.TabInfo.TabItem tab : data.getTab_info().getBottom_tab()) {
            // getSkinDir ends with a separator, so plain concatenation with the icon name gives
            // the file path.
            File file = new File(getSkinDir() + tab.getIcon_name());
            if (!file.exists()) {
                return false;
            }
            file = new File(getSkinDir() + tab.getChecked_icon_name());
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    private void startDownload(String url, final String md5) {
        // The flag is cleared in onSuccess, after verifyAndDecompress has scheduled its work, and
        // in onFailure.
        AppComponent.getInstance().setSkinDownloading(true);

        File dir = new File(getSkinDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The zip is saved to skinPackage.zip in the cache dir, outside the skin dir that
        // deleteSkinFiles removes.
        downloader = new FileDownloader(AppComponent.getInstance().getContext(), getSkinPackagePath(), new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(String url, long containLength, long totalLength, String percentForAppendLine) {
                LogUtil.debug(TAG, "downLoading || percent:" + percentForAppendLine);
            }

            @Override
            public void onSuccess(String url) {
                //下载成功
                LogUtil.debug(TAG, "downLoad success || url:" + url);
                verifyAndDecompress(md5);
                AppComponent.getInstance().setSkinDownloading(false);
            }

            @Override
            public void onFailure(String url, String reason) {
                //下载失败，清除缓存md5,stopSelf
                LogUtil.error(TAG, "downLoad failed || reason:" + reason);
                // Clearing the stored md5 makes the next isCachedSkin return false, so the next
                // start downloads again.
                AppComponent.getInstance().getPreferences().putString("skin_zip_md5", "");
                AppComponent.getInstance().setSkinDownloading(false);
                stopSelf();
            }

            @Override
            public void onStart(String url) {
                LogUtil.debug(TAG, "downLoadStart || url:" + url);
            }
        });

        downloader.download(url);
    }


    @SuppressLint("CheckResult")
    private void verifyAndDecompress(final String md5) {
        // With observeOn(mainThread), the consumer below, including md5 hashing and unzip, runs on
        // the main thread.
        Observable.just(md5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String serverMd5) throws Exception {
                                   String localMD5 = Md5Utils.getFileMd5(getSkinPackagePath());
                                   // Lower-casing both values lets hex digests match whatever
                                   // letter case each side uses.
                                   serverMd5 = serverMd5.toLowerCase();
                                   localMD5 = localMD5.toLowerCase();
                                   if (serverMd5.equals(localMD5)) {
                                       // The md5 is stored as soon as the checksums match, before
                                       // unzipping.
                                       AppComponent.getInstance().getPreferences().putString("skin_zip_md5", md5);
                                       boolean executeSuccess = decompress(getSkinPackagePath());
                                       if (executeSuccess) {
                                           notifySkinReady();
                                       } else {
                                           LogUtil.error(TAG, "decompress zip failed");
                                       }
                                   } else {
                                       LogUtil.error(TAG, "md5 is invalid");
                                       deleteSkinFiles();
                                   }
                                   // Reached on both the match and mismatch branches, so the
                                   // service stops after each verification.
                                   stopSelf();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Guards against a null throwable or message, so the log line
                                // always builds.
                                LogUtil.error(TAG, "deal file failed,error:" + (throwable == null || throwable.getMessage() == null ? "" : throwable.getMessage()));
                                deleteSkinFiles();
                                stopSelf();
                            }
                        });
    }

    /**
     * Extracts into the cache directory root, not into getSkinDir(), so the archive's own entry
     * paths decide where files land. areTabIconsCached looks for them under skin/.
     */
    private boolean decompress(String skinPackagePath) {
        try {
            // Clears the old skin first, so icons from two packages never mix.
            deleteSkinFiles();
            ZipUtils.unzip(skinPackagePath, FileUtils.getCacheDirPath(getApplicationContext()));
        } catch (Exception e) {
            LogUtil.debug(TAG, "decompressPackage failed" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * A delete failure is logged and swallowed. Callers carry on as if the directory were gone.
     */
    private void deleteSkinFiles() {
        try {
            FileUtils.deleteDirectory(getSkinDir());
        } catch (IOException e) {
            LogUtil.debug(TAG, "delete skin failed" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Static so that the static areTabIconsCached can call it. It takes its context from
     * ContextHolder rather than from the service.
     */
    private static String getSkinDir() {
        return FileUtils.getCacheDirPath(ContextHolder.getContext()) + "skin" + File.separator;
    }

    private String getSkinPackagePath() {
        return FileUtils.getCacheDirPath(getApplicationContext()) + "skinPackage.zip";
    }

    /**
     * Returns false when nothing is stored (empty md5). The check ignores letter case, so a stored
     * "ABC1" matches a server "abc1" while now is inside the period.
     */
    private boolean isCachedSkin(SettingsData.TabInfo.Skin skin) {
        if (skin == null || StringUtils.isEmpty(skin.getMd5()) || StringUtils.isEmpty(skin.getDownload())) {
            return false;
        }
        String md5 = AppComponent.getInstance().getPreferences().getString("skin_zip_md5", "");
        long time = System.currentTimeMillis() / 1000;
        String serverMD5 = skin.getMd5();

        return !StringUtils.isEmpty(md5)
                && md5.equalsIgnoreCase(serverMD5)
                && isWithinValidPeriod(time, skin);
    }

    /**
     * Both bounds are inclusive and compared in seconds, as given by the callers, which divide
     * currentTimeMillis by 1000.
     */
    private boolean isWithinValidPeriod(long currentTime, SettingsData.TabInfo.Skin skin) {
        return currentTime >= skin.getBegin_time() && currentTime <= skin.getEnd_time();
    }
}
