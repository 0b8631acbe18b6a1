/*
 * Startup and book-opening helper. initAppData makes one blocking combined request and, when its
 * status is "0", writes the register, built-in book, logo/config and pay sections into UserPrefs
 * and DalreRenManager. When no built-in book JSON was saved and init status is not "1", it saves
 * "-1" instead. openBook finds the book's current chapter and opens the reader directly when it is
 * available; otherwise it shows the loading dialog, loads the chapter on an io thread through
 * requestChapter and handles the result on the main thread, fetching the chapter list first
 * (preloadBook) when no chapter record exists. showLoading and hideLoading share the loadingDialog
 * field, and initNetworkConfig starts DNS handling and fills the public request parameters in the
 * background.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import widget.LoadingDialog;
import app.pay.ConfigManager;
import app.pay.LoadResult;
import app.pay2.PackBookHelper;
import app.pay2.PayOrderRecord;
import com.tormedex.AppConst;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.LogoPictureBean;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.PayDexBeanInfo;
import com.tormedex.bean.RegisterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.net.EventLogger;
import com.tormedex.net.HttpDnsManager;
import com.tormedex.net2.ApiManager;
import com.tormedex.net2.ServerUrls;
import com.tormedex.pay.impl.DalreRenManager;
import com.ishugui.R;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AppBootstrap {
    /**
     * Double-checked locking: volatile makes the instance built inside the synchronized block
     * visible to threads that skip the lock. The constructor is public, so other instances can
     * exist, each with its own loadingDialog.
     */
    private static volatile AppBootstrap instance;

    public AppBootstrap() {
    }

    /**
     * One dialog per instance, shared by showLoading and hideLoading; showLoading replaces it when
     * a different activity asks, and hideLoading dismisses whatever it currently holds.
     */
    LoadingDialog loadingDialog = null;
    public static AppBootstrap getInstance() {
        if (instance == null) {
            synchronized (AppBootstrap.class) {
                if (instance == null) {
                    instance = new AppBootstrap();
                }
            }
        }
        return instance;
    }

    
    /**
     * The request runs synchronously on the calling thread. Every exception is logged rather than
     * thrown, and the "-1" fallback after the try still runs after a failure.
     */
    public void initAppData(Context context) {
        boolean isExitJson = false;
        try {
            
            UserPrefs up = UserPrefs.getInstance(AppConst.appContext);
            // Built-in book data is requested only before init finishes. Example: init status "0"
            // with no "is.book.init" flag gives true; status "1" gives false whatever the flag.
            boolean isReqBuildJson = !TextUtils.equals(up.getInitStatus(), "1") && !up.hasFlag("is.book.init");
            
            
            // The second flag tells the server whether no user id is stored yet.
            MakeUp230BeanInfo makeUpBeanInfo = ApiManager.getInstance(AppConst.appContext).getMakeUp230ByFlags(isReqBuildJson, TextUtils.isEmpty(up.getUserId()));
            
            // Any status but "0", or a missing response, skips all sections and goes straight to
            // the "-1" fallback.
            if (makeUpBeanInfo != null && makeUpBeanInfo.publicBean != null &&
                    !TextUtils.isEmpty(makeUpBeanInfo.publicBean.getStatus()) && "0".equals(makeUpBeanInfo.publicBean.getStatus())) {
                
                // Sections apply in the order register, built-in book, logo, pay; an exception in
                // one is logged and skips the sections after it.
                try {
                    
                    if (makeUpBeanInfo.registerBean != null) {
                        applyRegisterBean(context, makeUpBeanInfo.registerBean);
                    }
                    
                    // Init status is read after applyRegisterBean has run, and the built-in JSON
                    // is stored only when it is exactly "0" and the build section reports status
                    // 0.
                    if ("0".equals(UserPrefs.getInstance(AppConst.appContext).getInitStatus())) {
                        if (makeUpBeanInfo.buildInfoBeanInfo != null && makeUpBeanInfo.buildInfoBeanInfo.status == 0) {
                            AppLogger.logDebug("loading页面设置内置书籍数据");
                            String buid_json = makeUpBeanInfo.buildInfoBeanInfo.buildJson;
                            UserPrefs.getInstance(AppConst.appContext).saveBuildJson(buid_json);
                            // This flag alone suppresses the "-1" fallback below.
                            isExitJson = true;
                        }
                    }
                    
                    if (makeUpBeanInfo.logoPictureBean != null) {
                        applyLogoConfig(context, makeUpBeanInfo.logoPictureBean);
                    }
                    
                    if (makeUpBeanInfo.payDexBeanInfo != null) {
                        applyPayDexInfo(context, makeUpBeanInfo.payDexBeanInfo);
                    }
                } catch (Exception e) {
                    AppLogger.logError(e);
                }
            }
        } catch (HttpRequestException e) {
            AppLogger.logError(e);
        } catch (JSONException e) {
            AppLogger.logError(e);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        // no built-in book data was received: mark it with "-1"
        if (!isExitJson) {
            // The "-1" marker is never written once init status is "1", so a finished init keeps
            // its stored JSON.
            if (!TextUtils.equals(UserPrefs.getInstance(AppConst.appContext).getInitStatus(), "1")) {
                UserPrefs.getInstance(AppConst.appContext).saveBuildJson("-1");
            }
        }
    }

    
    /**
     * Each non-empty field overwrites its stored value and an empty one keeps the old value, with
     * two exceptions: isVip is written unconditionally and cctSpreadUrl is cleared to "" when
     * empty.
     */
    private static void applyLogoConfig(Context context, LogoPictureBean logoPictureBean) {
        if (logoPictureBean != null) {
            UserPrefs up = UserPrefs.getInstance(context);
            
            String loginWayJsonArray = logoPictureBean.loginWayListStr;
            if (!TextUtils.isEmpty(loginWayJsonArray)) {
                up.putString("sp.login.ways.json.array", loginWayJsonArray);
            }
            
            String severIp = logoPictureBean.severIp;
            // Only null is skipped here, so an empty string still overwrites both the prefs entry
            // and the ServerUrls copy.
            if (severIp != null) {
                up.putString("available_ip_v1", severIp);
                ServerUrls.saveAvailableIp(context, severIp);
            }
            AppLogger.logFormat("103接口返回内容,支付方式:appPayWay=%s", "" + logoPictureBean.appPayWay);
            // Zero or a negative value keeps the pay way already stored.
            if (logoPictureBean.appPayWay > 0) {
                
                
                up.setPayWay(logoPictureBean.appPayWay);
            }
            if (!TextUtils.isEmpty(logoPictureBean.rechargetip)) {
                
                up.putString("sp.dz.recharge.tip.info", logoPictureBean.rechargetip);
            }
            if (!TextUtils.isEmpty(logoPictureBean.levelNo)) {
                UserPrefs.getInstance(context).setLevelNo(logoPictureBean.levelNo);
            }
            if (!TextUtils.isEmpty(logoPictureBean.levelName)) {
                UserPrefs.getInstance(context).setLevelName(logoPictureBean.levelName);
            }
            if (!TextUtils.isEmpty(logoPictureBean.user_avater)) {
                UserPrefs.getInstance(context).setUserAvatar(logoPictureBean.user_avater);
            }
            String activityLastModifyNew = logoPictureBean.activityLastModify;
            if (!TextUtils.isEmpty(activityLastModifyNew)) {
                String oldActivityLastModify = UserPrefs.getInstance(AppConst.appContext).getActivityLastModify();
                // The stored value is written only when it differs from the new one.
                if (!activityLastModifyNew.equals(oldActivityLastModify)) {
                    UserPrefs.getInstance(AppConst.appContext).setActivityLastModify(activityLastModifyNew);
                }
            }
            if (!TextUtils.isEmpty(logoPictureBean.awardStatus)) {
                UserPrefs.getInstance(AppConst.appContext).putString("user.award.status", logoPictureBean.awardStatus);
            }
            if (!TextUtils.isEmpty(logoPictureBean.isOpenSign)) {
                UserPrefs.getInstance(context).setSignOpen(logoPictureBean.isOpenSign);
            }
            // Only exactly "2" marks today as signed; any other value leaves an existing mark in
            // place.
            if (TextUtils.equals("2", logoPictureBean.isSignTody)) {
                UserPrefs.getInstance(context).markTodaySign("user.today.sign");
            }
            
            // These page URLs go into DalreRenManager's prefs, not UserPrefs.
            if (!TextUtils.isEmpty(logoPictureBean.classifyUrl)) {
                DalreRenManager.getInstance().setPrefString(context, "url_classifyurl", logoPictureBean.classifyUrl);
            }
            if (!TextUtils.isEmpty(logoPictureBean.featuredUrl)) {
                DalreRenManager.getInstance().setPrefString(context, "url_featuredurl", logoPictureBean.featuredUrl);
            }
            if (!TextUtils.isEmpty(logoPictureBean.urls)) {
                DalreRenManager.getInstance().setPrefString(context, "urls_readpref", logoPictureBean.urls);
            }
            
            if (!TextUtils.isEmpty(logoPictureBean.infoFlowUrl)) {
                DalreRenManager.getInstance().setPrefString(context, "url_info_flow_url", logoPictureBean.infoFlowUrl);
            }
            AppLogger.logInfo("接口响应的分类Url：" + logoPictureBean.classifyUrl + "精选url：" + logoPictureBean.featuredUrl + " 阅读偏好urls：" + logoPictureBean.urls + " 信息流url：" + logoPictureBean.infoFlowUrl);
            if (!TextUtils.isEmpty(logoPictureBean.secretUrl)) {
                UserPrefs.getInstance(context).putString("dz.own.secret.url", logoPictureBean.secretUrl);
            }
            if (!TextUtils.isEmpty(logoPictureBean.agreementUrl)) {
                UserPrefs.getInstance(context).putString("dz.own.agreement.url", logoPictureBean.agreementUrl);
            }
            if (!TextUtils.isEmpty(logoPictureBean.isRechargeSucLogin)) {
                UserPrefs.getInstance(context).putString("dz.own.is.recharge.success.login", logoPictureBean.isRechargeSucLogin);

            }
            if (!TextUtils.isEmpty(logoPictureBean.isInitTinker)) {
                UserPrefs.getInstance(context).putString("dz.is.init.tinker", logoPictureBean.isInitTinker);

            }
            if (!TextUtils.isEmpty(logoPictureBean.isInitTingYun)) {
                UserPrefs.getInstance(context).putString("dz.is.init.tingyun", logoPictureBean.isInitTingYun);

            }

            // Written every time, so a missing value in the response overwrites the stored VIP
            // state.
            up.putInt("dz.sp.is.vip", logoPictureBean.isVip);
            if (!TextUtils.isEmpty(logoPictureBean.myVipUrl)) {
                up.putString("dz.sp.my.vip.url", logoPictureBean.myVipUrl);
            }
            if (!TextUtils.isEmpty(logoPictureBean.vipExpiredTime)) {
                up.putString("dz.sp.vip.expired.time", logoPictureBean.vipExpiredTime);
            }
            if (!TextUtils.isEmpty(logoPictureBean.cctSpreadUrl)) {
                up.putString("dz_app_channel_ccturl", logoPictureBean.cctSpreadUrl);
            } else {
                up.putString("dz_app_channel_ccturl","");
            }

        }
    }

    
    /**
     * An empty basicUrl is filled with the portal URL on the passed bean itself; the bean is not
     * stored here.
     */
    private static void applyRegisterBean(Context context, RegisterBean userInfoBean) {
        if (userInfoBean != null) {
            if (TextUtils.isEmpty(userInfoBean.basicUrl)) {
                userInfoBean.basicUrl = ServerUrls.getPortalUrl();
            }
            UserPrefs up = UserPrefs.getInstance(context);
            // Only when a user id arrives is the current pay way read and written back unchanged
            // and ReportUtil flushed, right after the id is saved.
            if (!TextUtils.isEmpty(userInfoBean.userId)) {
                UserPrefs.getInstance(context).setUserId(userInfoBean.userId);
                up.setPayWay(up.getPayWay());
                ReportUtil.flush(context);
            }
            if (!TextUtils.isEmpty(userInfoBean.user_avater)) {
                UserPrefs.getInstance(context).setUserAvatar(userInfoBean.user_avater);
            }
            if (!TextUtils.isEmpty(userInfoBean.channelFee)) {
                UserPrefs.getInstance(context).setChannelFee(userInfoBean.channelFee);
            }
            // The balance is saved only when both sum and unit are present, so a sum is never
            // stored without its unit.
            if (!TextUtils.isEmpty(userInfoBean.remainSum) && !TextUtils.isEmpty(userInfoBean.pirceUnit)) {
                UserPrefs.getInstance(context).setRemainSum(userInfoBean.remainSum, userInfoBean.pirceUnit);
            }
            if (!TextUtils.isEmpty(userInfoBean.phoneNum)) {
                UserPrefs.getInstance(context).putString("user.bind.phone.num", userInfoBean.phoneNum);
            }

        }
    }

    
    /**
     * The whole bean is serialized to JSON and handed to DalreRenManager, followed by a timestamp
     * call with the fixed value 10.
     */
    private static void applyPayDexInfo(Context context, PayDexBeanInfo payDexBeanInfo) {
        if (payDexBeanInfo != null) {
            DalreRenManager dalreRenManager = DalreRenManager.getInstance();
            AppLogger.logInfo("PayDexBeanInfo info:" + payDexBeanInfo.toJSONString());
            dalreRenManager.confMarkSetInfo(payDexBeanInfo.toJSONString());
            dalreRenManager.confSaveTimeStamp(context, 10L);
        }
    }

    
    /**
     * Only a chapter flagged "0" is changed: the in-memory object is set to "1" and a fresh record
     * carrying just book id, chapter id and the flag is passed to updateCatelog. Any other flag
     * value is left as is.
     */
    private void markCatelogDownloaded(Activity context, BookInfo book_info, CatelogInfo catelog_info) {
        if (catelog_info != null) {
            if ("0".equals(catelog_info.isdownload)) {
                
                catelog_info.isdownload = "1";
                CatelogInfo update_catelog = new CatelogInfo(book_info.bookid, catelog_info.catelogid);
                update_catelog.isdownload = catelog_info.isdownload;
                BookDataHelper.updateCatelog(context, update_catelog);
            }
        }
    }

    /**
     * getBookInfo's result is dereferenced without a check, so the book must exist in storage.
     * Local books (bookfrom 2) with no chapter record only get a toast; other books go through
     * preloadBook.
     */
    public void openBook(Activity activity, String bookid) {
        
        BookInfo book_info = BookDataHelper.getBookInfo(activity, bookid);
        
        final CatelogInfo catelog_info = BookDataHelper.getCatelogInfo(activity, book_info.bookid, book_info.currentCatelogId);

        if (catelog_info != null) {
            
            if (catelog_info.isAvailable()) {
                
                openReader(activity, book_info, catelog_info);
            } else {
                
                showLoading(activity);
                
                // The chapter is marked downloaded before the load starts, not after it succeeds.
                markCatelogDownloaded(activity, book_info, catelog_info);
                
                loadChapterSingle(activity, book_info, catelog_info);
            }
        } else {
            if (book_info.bookfrom == 2) {
                CommonUtil.showToast(R.string.local_book_no_chapters_please_retry_add);
                hideLoading(activity);
            } else {
                
                preloadBook(activity, book_info);
            }
        }
    }

    /**
     * requestChapter's work runs on an io thread and the observer runs on the main thread, so
     * dialog, toasts and navigation happen on the UI thread.
     */
    private void loadChapterSingle(final Activity activity, final BookInfo book_info, final CatelogInfo catelog_info) {
        Observable<LoadResult> observable = requestChapter(activity, book_info, catelog_info);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<LoadResult>() {

                    @Override
                    public void onNext(LoadResult result) {
                        handleResult(result);
                    }

                    public void handleResult(LoadResult result) {
                        hideLoading(activity);
                        // A null result hides the dialog and shows the network toast without
                        // opening anything.
                        if (result == null) {
                            AppLogger.logInfo("LoadResult null");
                            CommonUtil.showToast(R.string.net_work_notcool);
                            return;
                        }
                        // Status 1 means the chapter loaded; it is read back from storage so the
                        // reader gets the record as stored after loading, not the copy from before
                        // it. Any other status is reported and passed to ReaderNavigator.open as
                        // result text.
                        if (result.status == 1) 
                        {
                            final CatelogInfo new_catelog = BookDataHelper.getCatelogInfo(activity, catelog_info.bookid, catelog_info.catelogid);
                            openReader(activity, book_info, new_catelog);
                        } else {
                            
                            AppLogger.logInfo("LoadResult:" + result.status);
                            ConfigManager.getInstance().report(activity, "916", "homeShelf,loadSingle:" + result.getResultInfo(activity), catelog_info.bookid, catelog_info.catelogid);
                            ReaderNavigator.open(activity, result.getResultInfo(activity));

                        }
                    }

                    // An error only hides the dialog; no toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logWarn("load ex:" + e.getMessage());
                        hideLoading(activity);
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.logInfo("load onComplete");
                    }
                });

    }

    /**
     * A BookInfo holding just the book id and the current time in milliseconds as a string is
     * written, so only the last-read time changes; the reader then opens at the chapter's saved
     * position.
     */
    private void openReader(Activity activity, BookInfo book_info, CatelogInfo catelog_info) {
        
        BookInfo temp_book_info = new BookInfo();
        temp_book_info.time = System.currentTimeMillis() + "";
        temp_book_info.bookid = book_info.bookid;
        BookDataHelper.updateBookInfo(activity, temp_book_info);
        ReaderNavigator.openAt(activity, catelog_info, catelog_info.currentPos);
    }

    
    /**
     * The Observable is cold: the blocking loadChapter call runs only when loadChapterSingle
     * subscribes, on the io scheduler. The order record always carries the fixed values "3", "1"
     * and "10".
     */
    protected Observable<LoadResult> requestChapter(final Activity activity, final BookInfo book_info, final CatelogInfo catlog_info) {
        Observable<LoadResult> observable = Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(final ObservableEmitter<LoadResult> e) throws Exception {
                PayOrderRecord payOrderRecord = new PayOrderRecord("3", book_info); 
                payOrderRecord.chapterName = "1"; 
                payOrderRecord.orderTag = "10";
                LoadResult loadResult = ConfigManager.getInstance().loadChapter(activity, book_info, catlog_info, payOrderRecord);
                // The chapter is attached to a non-null result so later handlers can reach it.
                if (loadResult != null) {
                    loadResult.catelogInfo = catlog_info;
                }
                e.onNext(loadResult);
                e.onComplete();
            }
        });
        return observable;
    }

    /**
     * Shows the dialog, then on an io thread fetches chapter data for the book's current chapter
     * id, caches it and looks the chapter up again. A found chapter continues in
     * loadChapterSingle; otherwise the toast is shown and the dialog hidden.
     */
    private void preloadBook(final Activity activity, final BookInfo book_info) {
        showLoading(activity);
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                CatelogInfo catelog_info = null;
                try {
                    
                    BookInfoResBeanInfo.ChapterInfoResBeanInfo info = ApiManager.getInstance(activity).getChapterContent(book_info, book_info.marketId, "", "",
                            book_info.currentCatelogId, "");
                    
                    // Only a "0" status leads to a lookup; any other status leaves catelog_info
                    // null and ends at the failure toast.
                    if ("0".equals(info.getPublicBean().getStatus())) {
                        List<BookInfoResBeanInfo.ChapterInfo> info_l = info.getChapterInfoList();
                        if (info_l != null && !info_l.isEmpty()) {
                            // The chapter list is copied into a new list before caching.
                            List<BookInfoResBeanInfo.ChapterInfo> old_info = new ArrayList<BookInfoResBeanInfo.ChapterInfo>();
                            old_info.addAll(info_l);
                            PackBookHelper.cacheChapters(activity, old_info, book_info.bookid, null);
                        }
                        catelog_info = BookDataHelper.getCatelogInfo(activity, book_info.bookid, book_info.currentCatelogId);
                        // fall back to the last chapter when the current one is missing (the first for a book not read yet)
                        if (catelog_info == null) {
                            catelog_info = book_info.currentCatelogId.isEmpty() ? BookDataHelper.getFirstCatalog(activity, book_info.bookid)
                                    : BookDataHelper.getLastCatelog(activity, book_info.bookid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (catelog_info != null) {
                    loadChapterSingle(activity, book_info, catelog_info);
                } else {
                    CommonUtil.showToast(activity.getResources().getString(R.string.preload_loading_fail));
                    AppBootstrap.this.hideLoading(activity);
                }
            }
        });
    }

    /**
     * Does nothing for a null or finishing activity. The dialog is built on the UI thread for the
     * activity passed (anew when another activity asks), and its message is reset each call. It is shown only if
     * not already visible, so repeated calls don't stack.
     */
    public void showLoading(final Activity activity) {
        if (activity == null ||  activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.setDelay(0L);
                loadingDialog.setMessage(activity.getString(R.string.loadContent));
                if (null != loadingDialog && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });

    }
    /**
     * Runs on the UI thread of the given activity, which must be non-null. It dismisses the dialog
     * held in the field whichever activity showed it, and does nothing when none is showing.
     */
    public void hideLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    
    /**
     * The DNS manager is initialised with a logger that forwards each resolved hostname/IP pair to
     * DalreRenManager, then started. The public request parameters are built on an io thread, so
     * the method returns before they are set.
     */
    public void initNetworkConfig(final Context context) {
        try {
            HttpDnsManager.init(context.getApplicationContext(), new EventLogger() {
                @Override
                public void log(final String hostname, final String ip) {
                    AppLogger.logInfo("HttpDns解析成功");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("hostname", hostname);
                    params.put("ip", ip);
                    DalreRenManager.getInstance().httpDnsPrepare(context.getApplicationContext(), params);
                }
            });
            HttpDnsManager.getInstance().start();
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    
                    // The map from ApiManager is filled in place when it exists; each key is added
                    // only when absent, so values already present win over these defaults.
                    Map<String, String> cacheMap = ApiManager.getInstance(AppConst.appContext).getCacheMap();
                    try {
                        if (cacheMap == null) {
                            cacheMap = new HashMap<String, String>();
                        }
                        if (!cacheMap.containsKey("client_code_ver")) {
                            cacheMap.put("client_code_ver", "2017-10-10");
                        }
                        if (!cacheMap.containsKey("userId")) {
                            cacheMap.put("userId", UserPrefs.getInstance(context).getUserId());
                        }
                        if (!cacheMap.containsKey("channelCode")) {
                            cacheMap.put("channelCode", DeviceUtils.getChannel(context));
                        }
                        if (!cacheMap.containsKey("url_base")) {
                            cacheMap.put("url_base", ServerUrls.getHost());
                        }

                        if (!cacheMap.containsKey("reqChannelFee")) {
                            cacheMap.put("reqChannelFee", UserPrefs.getInstance(context).getChannelFee());
                        }
                        if (!cacheMap.containsKey("reqRechargeSupport")) {
                            cacheMap.put("reqRechargeSupport", "2");
                        }
                        if (!cacheMap.containsKey("req.app.code")) {
                            cacheMap.put("req.app.code", DeviceUtils.getAppCode(context));
                        }
                        if (!cacheMap.containsKey("req.version.name")) {
                            cacheMap.put("req.version.name", VersionInfo.getVersionName(context));
                        }
                        if (!cacheMap.containsKey("app.is.sdk")) {
                            // SDK mode becomes "1", anything else "0".
                            cacheMap.put("app.is.sdk", UserPrefs.getInstance(context).isSdkMode() ? "1" : "0");
                        }
                        // The finished map goes to DalreRenManager; any failure while building it
                        // is logged and the parameters are not set.
                        DalreRenManager.getInstance().setRequestPubParams(context, cacheMap);
                        AppLogger.logInfo("动态组件参数设置成功");
                    } catch (Exception e) {
                        AppLogger.logError(e);
                    }

                }
            });
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
