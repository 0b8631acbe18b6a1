/*
 * Downloads a list of image URLs into a cache folder as PNG files named by a hash of each URL,
 * then starts a share intent with those files as MediaStore Uris. startShare records the full URL
 * list, drops URLs whose hashed file already exists, and calls downloadImage for the rest; a
 * failed fetch retries the string as a Uri, and SaveBitmapTask writes each bitmap off the main
 * thread. saveBitmap and the failure paths both call checkAllSaved, which compares the static
 * savedImageCount with imageCount. shareWhenReady then notifies the listener and passes the cache
 * folder to shareDirectory, which maps files back to Uris in imageUrls order. Errors reach the
 * user as toasts posted through handler.
 */
package com.calravo.chuchutui.thirdpart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.priletor.basebusiness.domain.thirdparty.ImageSaveListener;
import com.priletor.basebusiness.domain.thirdparty.MutiShareData;
import com.priletor.basebusiness.utils.ImageSaver;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.okhttp.callback.BitmapCallback;
import com.priletor.core.network.okhttp.request.HttpRequests;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.share.ShareUtils;
import com.calravo.chuchutui.utils.StorageUtils;
import com.calravo.core.utils.clipboard.ClipboardUtils;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.hash.HashUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;

/**
 *分享助手，目前支持分享到微信时间线以及各种分享
 */
public class MultiShareHelper {
    /**分享的已保存图片计数*/
    private static int savedImageCount;
    /**
     * Static, so every instance shares one folder; getShareDirPath rebuilds it from the app cache
     * path if it has been set to empty.
     */
    public static String shareDir = StorageUtils.getCachePath(AppApplication.getAppContext()) + "mutishare/";
    /**需要分享的图片的URL，包含已经缓存过的图片*/
    private List<String> imageUrls;
    /**
     * Filled in lazily by ensureCacheDir. saveBitmap calls mkdirs on this field, so it must be set
     * before any save; startShare calls ensureCacheDir before it starts downloads.
     */
    private File cacheDir;                     //已经保存的图片会存储到这里供分享，此处为自定义
    /**
     * May be swapped for the application context by getContext when null.
     */
    private Context context;
    /**需要分享的图片数量*/
    private int imageCount;

    /**分享的目的地*/
    private int shareType;
    /**分享的文本*/
    private String description;
    /**
     * Optional; every callback gets shareTag so the caller can tell batches apart.
     */
    private ImageSaveListener listener;
    private String shareTag;
    private LoadingDialog loadingDialog;
    private boolean showLoading;
    private String loadingStr;
    /**
     * Starts true; startShare overwrites it from the share data before showing the dialog.
     */
    private boolean showTopHint = true;
    private MutiShareData shareData;
    /**
     * Set by checkAllSaved once the saved count reaches the pending count.
     */
    private boolean finished;

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * showLoading decides whether startShare shows a LoadingDialog, and checkAllSaved only moves
     * on to sharing when that dialog exists.
     */
    public MultiShareHelper(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public void setLoadingStr(String loadingStr) {
        this.loadingStr = loadingStr;
    }

    public void setShowTopHint(boolean showTopHint) {
        this.showTopHint = showTopHint;
    }

    public void setListener(ImageSaveListener listener, String shareTag) {
        this.listener = listener;
        this.shareTag = shareTag;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * savedImageCount is static, so it keeps the count from an earlier batch until this reset;
     * call this before startShare so the equality test in checkAllSaved starts from zero.
     */
    public void initLoading() {
        savedImageCount = 0;
        if (!showLoading && showLoading) {
            loadingDialog = new LoadingDialog(getContext());
        }
    }


    /**
     * 根据传入的文件夹分享到微信时间线
     * 此方法中的File对象为文件夹的拼装对象
     *
     * @param desc
     * @param f
     */
    public void shareToWeChatTimeline(Context context, final String desc, File f) {
        if (null == f) {
            return;
        }
        // Posts what=1 with no text, unlike the messages in shareByType.
        if (!ThirdPartLauncher.isWeChatInstalled(getContext())) {
            handler.sendEmptyMessage(1);
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        // listFiles returns null for a missing folder; matchCachedUris turns that into an empty
        // list.
        File[] files = f.listFiles();
        //将本地的File列表映射成需要分享的Uri
        ArrayList<Uri> uris = matchCachedUris(files);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra("Kdescription", desc);

        // The clipboard copy runs only when there is an Activity to post it to its UI thread; a
        // non-Activity context instead needs FLAG_ACTIVITY_NEW_TASK to start the target screen.
        boolean isActivity = context instanceof Activity;

        if (isActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ClipboardUtils.copyText(getContext(), desc);
                }
            });
        }

        if (!isActivity)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 根据传入的文件夹按类型分享
     * 此方法中的File对象为文件夹的拼装对象
     *
     * @param desc  分享描述
     * @param f     目录
     */
    public void shareDirectory(Context context, int type, String desc, File f) {
        if (null == f) {
            return;
        }
        File[] files = f.listFiles();
        shareByType(context, type, desc, files, true);
    }

    /**
     * uriTransParent true keeps only the files that match imageUrls; false converts every file in
     * array order. type 1 shares to friends, 2 to the timeline, 3 to QQ, 4 to QZone; any other
     * value posts a toast and starts nothing.
     */
    public void shareByType(final Context context, int type, final String description, File[] files, boolean uriTransParent) {
        ArrayList<Uri> uris = null;
        if (uriTransParent) {
            //转换本地文件为Uri
            uris = matchCachedUris(files);
        } else {
            uris = toUriList(files);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<String> list = new ArrayList<String>();
        list.add(description);
        // The text goes in as a one-element ArrayList rather than a plain String.
        intent.putExtra(Intent.EXTRA_TEXT, list);
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        switch (type) {
            case 1:
                //分享给微信好友
                if (!ThirdPartLauncher.isWeChatInstalled(getContext())) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "微信未安装";
                    handler.sendMessage(msg);
                    return;
                }
                //用于分享（文字、图片等）
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ClipboardUtils.copyText(getContext(), description);
                        }
                    });
                }
                //这个是描述语
                intent.putExtra("Kdescription", description);

                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case 2:
                //分享到微信朋友圈
                if (!ThirdPartLauncher.isWeChatInstalled(getContext())) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "微信未安装";
                    handler.sendMessage(msg);
                    return;
                }
                //用于分享（文字、图片等）
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(description)) {
                                ClipboardUtils.copyText(getContext(), description);
                                ToastUtils.show(context, "文案已复制");
                            }
                        }
                    });
                }
                // The timeline target takes a single image, so the action becomes ACTION_SEND and
                // EXTRA_STREAM is replaced by one Uri. With three Uris, only uris.get(2) is sent;
                // with none, the list extra from above stays in place.
                intent.setAction(Intent.ACTION_SEND);
                //只分享最后一张图片
                ArrayList<Uri> uriList = new ArrayList<Uri>();
                if (!CollectionUtils.isEmpty((Collection<?>) uris)) {
                    uriList.add(uris.get(uris.size() - 1));
                    intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
                }
                intent.putExtra("Kdescription", description);
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

                break;
            case 3:
                //分享到QQ
                if (!ThirdPartLauncher.isQQInstalled(getContext())) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "qq未安装";
                    handler.sendMessage(msg);
                    return;
                }
                intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");


                break;
            case 4:
                //分享到QQ空间
                if (!ThirdPartLauncher.isQZoneInstalled(getContext())) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "qq空间未安装";
                    handler.sendMessage(msg);
                    return;
                }

                intent.setClassName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");

                break;
            default:
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = "type类型错误";
                handler.sendMessage(msg);
                return;

        }
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * 把包含文件的File[]转换为多个媒体Uri的列表
     *
     * @param files 文件所在的File对象列表
     * @return 对应的media Uri列表
     */
    private ArrayList<Uri> toUriList(File[] files) {
        // One Uri per file, in array order; an entry can be null when the media insert returns
        // null.
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < files.length; i++) {
            uris.add(toMediaStoreUri(context, files[i]));
        }
        return uris;
    }

    /**
     * 把包含文件的File[]转换为多个Uri的列表
     *
     * @param files 文件所在的File对象列表
     * @return 对应的media Uri列表
     */
    private ArrayList<Uri> matchCachedUris(File[] files) {
        // The outer loop over imageUrls sets the order of the result. A URL listed twice yields
        // its file twice, and files that match no URL are skipped. imageUrls must be non-null
        // whenever files is non-empty.
        if (files == null || files.length <= 0) {
            return new ArrayList<>();
        } else {
            ArrayList<Uri> result = new ArrayList<>();
            for (String url : imageUrls) {
                for (File file : files) {
                    //按照缓存的规则产生文件名
                    if ((hashFileName(url) + ".png").equals(file.getName())) {
                        result.add(toMediaStoreUri(context, file));
                    }
                }
            }
            return result;
        }
    }

    public void downloadImage(final String url) {
        // An empty URL counts as handled by shrinking the target. With 3 pending and one empty,
        // imageCount becomes 2, so two successful saves complete the batch.
        if(StringUtils.isEmpty(url)){//url为空不进行下载
            imageCount--;
            checkAllSaved();
            return;
        }

        HttpRequests.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("mutiShareHelper", e.toString());
                // A failed HTTP fetch falls back to treating the same string as a Uri, for example
                // a local content or file Uri.
                loadUriImage(url);
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                // A null bitmap retries the same string as a Uri, like a failed fetch.
                if (null == response) {
                    loadUriImage(url);
                    return;
                }
                new SaveBitmapTask(url).execute(response);
            }
        });
    }

    private void loadUriImage(final String uriString) {
        // The second and last attempt to get the image; from here on, the image is either saved or
        // dropped from the count.
        ImageSaver.loadBitmap(getContext(), Uri.parse(uriString), new ImageSaver.OnBitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A failed fallback reports onEveryImageError and drops the image from imageCount.
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onEveryImageError(shareTag);
                    }
                    imageCount--;
                    checkAllSaved();
                    return;
                }
                new SaveBitmapTask(uriString).execute(bitmap);
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, String url) {
        if (null == bitmap) {
            return;
        }
        // The name is hash(url) + ".png", the same rule removeCachedUrls and matchCachedUris use
        // to find the file later.
        File out = new File(getShareDirPath(), hashFileName(url) + ".png");
        if (!out.exists()) {
            cacheDir.mkdirs();
        }
        try {
            BufferedOutputStream os = new BufferedOutputStream(
                    new FileOutputStream(out));
            boolean success;
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                success = bitmap.compress(
                        Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            } finally {
                os.close();
            }
            // Only a successful compress adds to savedImageCount. A false result or a logged
            // exception changes neither counter.
            if (success) {
                savedImageCount++;
                checkAllSaved();
            }

        } catch (FileNotFoundException e) {
            LogUtils.error(
                    e.getMessage());
        } catch (IOException e) {
            LogUtils.error(
                    e.getMessage());
        } finally {
            // Sits in finally so the bitmap's memory is released whether or not the write worked;
            // this class does not use the bitmap again.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 检查是否所有图片都已保存，全部保存后开始分享
     */
    private void checkAllSaved() {
        // An exact equality test, checked after every save and every decrement. With imageCount 3,
        // the third save matches, marks the batch finished and shares. Sharing only starts from
        // here when showLoading is set and a dialog exists; otherwise shareWhenReady, which is
        // public, has to be called by someone else.
        if (savedImageCount == imageCount) {
            finished = true;
            if (showLoading) {
                if (loadingDialog != null) {
                    shareWhenReady();
                }
            }
        }
    }

    /**
     * Tells the listener before dismissing the dialog, then shares the whole cache folder. The
     * folder may hold files from earlier batches; matchCachedUris keeps only those in imageUrls.
     */
    public void shareWhenReady() {
        if (listener != null) {
            listener.onAllImageSuccess(shareTag);
        }
        if (showLoading) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        LogUtils.debug("end-time:" + System.currentTimeMillis() / 1000);
        shareDirectory(getContext(), shareType, description, getCacheDir());
    }


    /**
     * 保证缓存文件夹存在，缓存文件夹用于存储需要分享的图片
     *
     * @return 缓存文件夹
     */
    private File ensureCacheDir() {
        // Built only on the first call. Old files are never removed here, which is what lets
        // removeCachedUrls count earlier downloads as cache hits.
        if (cacheDir == null) {
            cacheDir = new File(getShareDirPath());
            //文件夹不存在，则创建.此处不主动清理文件夹
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }

    public String getShareDirPath() {
        if (StringUtils.isEmpty(shareDir)) {
            shareDir = StorageUtils.getCachePath(AppApplication.getAppContext()) + "mutishare/";
        }
        return shareDir;
    }

    public Context getContext() {
        // Falls back to the application context, which the install checks, clipboard copies and
        // toasts all use.
        if (context == null) {
            context = AppApplication.getAppContext();
        }
        return context;
    }

    public File getCacheDir() {
        if (cacheDir == null) {
            return ensureCacheDir();
        }
        return cacheDir;
    }

    /**
     * Keeps the parsed result in the shareData field; startShare works only on the object passed
     * to it.
     */
    public MutiShareData parseShareData(String data) {
        shareData = JsonUtils.fromJson(data, MutiShareData.class);
        return shareData;
    }

    public void startShare(MutiShareData shareData) {
        // A null object or an empty image list only reports onErrorListNull; no dialog, download
        // or share happens.
        if (shareData == null || CollectionUtils.isEmpty((Collection<?>) shareData.getShareImg())) {
            if (listener != null) {
                listener.onErrorListNull(shareTag);
            }
            return;
        }
        setLoadingStr(shareData.getLoadingStr());
        setShowTopHint(shareData.isShowTopHint());
        if (showLoading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show(showTopHint, loadingStr);
        }

        //设置需要分享的图片
        imageCount = shareData.getShareImg().size();

        List<String> shareImgs = shareData.getShareImg();
        // A copy is taken before removeCachedUrls, because that method removes entries from
        // shareImgs itself. Sharing therefore still includes cached images: with 4 URLs and 1
        // cached, imageUrls keeps 4 and imageCount becomes 3.
        imageUrls = new ArrayList<>();
        imageUrls.addAll(shareImgs);

        //设置描述文字
        description = shareData.getDescription();
        shareType = shareData.getType();
        //确保缓存文件夹存在
        ensureCacheDir();
        //保存默认描述文字
        ShareUtils.saveDescription(getContext(), shareData.getDescription());
        List<String> urlList = removeCachedUrls(shareImgs);
        //获取到未缓存过的图片后，重新设置图片数量
        imageCount = urlList.size();
        //产生缓存
        LogUtils.debug("start-time:" + System.currentTimeMillis() / 1000);
        // If every image is already cached, sharing starts at once, without the dialog check in
        // checkAllSaved.
        if (urlList.size() == 0) {
            shareWhenReady();
        } else {
            // Downloads run at the same time and can finish in any order; only the counters track
            // when they are all done.
            for (String url : urlList) {
                downloadImage(url);
            }

        }

    }

    /**
     * 如果缓存文件夹中已经存在该图片，
     * 则将它从shareImgs中删除
     *
     * @return 尚未缓存的图片URL列表
     */
    private List<String> removeCachedUrls(List<String> shareImgs) {
        // Returns the list it was given, with cached URLs removed from it.
        if (CollectionUtils.isEmpty(shareImgs)) {
            return new ArrayList<>();
        }
        List<String> duplicated = new ArrayList<>();
        File f = getCacheDir();
        try {
            // If listing fails, for example because list() returns null, the catch returns an
            // empty list, which startShare treats as everything cached and shares at once.
            String[] fileNames = f.list();
            for (String fileName : fileNames) {
                for (String url : shareImgs) {
                    //按照缓存的规则产生文件名
                    if ((hashFileName(url) + ".png").equals(fileName)) {
                        duplicated.add(url);
                    }
                }
            }
            shareImgs.removeAll(duplicated);
            return shareImgs;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this helper, so the
     * helper must be created on a thread that has one. Messages with what=1 show msg.obj as a
     * short toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (context != null) {
                        Toast t = Toast.makeText(context, (CharSequence) msg.obj, Toast.LENGTH_SHORT);
                        t.show();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 根据url生成对应的缓存文件名
     * 缓存文件名跟url一一对应
     *
     * @param url 缓存文件对应的原始url
     * @return url对应的文件名
     */
    private String hashFileName(String url) {
        // An empty URL gets the current time in milliseconds instead, so its name can never be
        // recomputed later and no cache lookup will find it.
        if (StringUtils.isEmpty(url)) {
            return "" + System.currentTimeMillis();
        }
        return HashUtils.hash(url);
    }

    /**
     * 将普通的File Uri转换为供分享使用的Media store uri
     *
     * @param f 要使用的file类
     * @return file类文件对应的Uri对象
     */
    public static Uri toMediaStoreUri(Context context, File f) {
        // Matches on DISPLAY_NAME alone, and the first row wins. Its _ID is appended to the
        // external images path to form the Uri.
        ContentResolver resolver = context.getContentResolver();
        // Looks up an existing MediaStore row by the file's name (a hash of its URL). If none is
        // found, a row is inserted, and that insert may return null.
        Cursor cursor = resolver
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DISPLAY_NAME + "=? ",
                        new String[]{f.getName()}, null);
        Uri uri = null;
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int index = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                uri = Uri.withAppendedPath(
                        Uri.parse("content://media/external/images/media"), ""
                                + index);
            }
            cursor.close();
        }
        if (null == uri) {
            // Add to media database: a picture of the file's name with its bytes (the media store
            // takes no path of an app's own file).
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            try (InputStream in = new FileInputStream(f); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                // Copies the file in 8 KB chunks until read returns 0 or -1. A failure is only
                // logged, and the Uri of the new row is still returned.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
        return uri;
    }

    /**
     * The write runs in doInBackground and always returns null. checkAllSaved, and through it
     * shareWhenReady, is reached from saveBitmap on the worker thread, not from onPostExecute.
     */
    class SaveBitmapTask extends AsyncTask<Bitmap, Void, File> {

        private String url;

        public SaveBitmapTask(String url) {
            this.url = url;
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            return saveInBackground(params);
        }

        @Override
        protected void onPostExecute(File result) {
            onSaveFinished(result);
        }

        protected File saveInBackground(Bitmap... bitmaps) {
            saveBitmap(bitmaps[0], url);
            return null;
        }

        protected void onSaveFinished(File file) {
            super.onPostExecute(file);
        }
    }
}
