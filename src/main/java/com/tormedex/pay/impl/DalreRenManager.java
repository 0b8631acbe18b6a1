/*
 * Acts as a single shared front for the pay component whose class name is given to the DexProxy
 * constructor: each DalrerenInterface method hands its arguments to one of the inherited helpers
 * (invoke, invokeString, invokeList, invokeWithDefault) and returns what they give back. A few
 * methods do work first. execute and executeByCode add shared request fields to the caller's map.
 * getPayWay, getMarketStatus, turnDzTimeStamp and getDzLoadKey add fields under ishugui keys.
 * getIMSI and both getSetting overloads skip the call after a login, and rechargeWechatWapPay
 * opens weixin: links itself. The instance is created lazily on first use and can be replaced
 * through newInstance.
 */
package com.tormedex.pay.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.tormedex.AppConfig;
import com.tormedex.utils.AppLogger;
import com.tormedex.net2.ServerUrls;
import com.tormedex.pay.DexProxy;
import com.tormedex.pay.DzListener;
import com.tormedex.pay.classload.ClassLoadConstants;
import com.dalreren.api.DalrerenInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ChannelConfig;
import app.util.DeviceUtils;
import app.util.ReportUtil;
import app.util.UserPrefs;
import app.util.VersionInfo;

/**
 * Implements DalrerenInterface by routing every method through the inherited DexProxy helpers;
 * obtain it through getInstance rather than constructing it.
 */
public class DalreRenManager extends DexProxy implements DalrerenInterface {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built object; newInstance writes it without taking the lock.
     */
    private static volatile DalreRenManager instance;

    /**
     * Private, so instances come only from getInstance or newInstance.
     */
    private DalreRenManager() {
        // The pay component built with the app (no downloaded one is loaded).
        super("com.dalreren.api.UtilDalreren");
    }

    /**
     * 单例对象
     *
     * @return 返回DzPayManager对象
     */
    public static DalreRenManager getInstance() {
        // Fast path without the lock: once the instance is set, callers return it without
        // contending for the class monitor.
        if (instance == null) {//第一次检查
            synchronized (DalreRenManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the block; without this second
                // check two instances could be built.
                if (instance == null) {//第二次检查
                    instance = new DalreRenManager();
                }
            }
        }

        return instance;
    }

    /**
     * 重新创建单例对象
     *
     * @return 返回DzPayManager对象
     */
    public static DalreRenManager newInstance() {
        // Replaces the shared instance unconditionally and outside the lock, so callers already
        // holding the previous object keep using it while later getInstance calls return the new
        // one.
        instance = new DalreRenManager();

        return instance;
    }

    /**
     * Not part of the interface; it passes no arguments and returns whatever invokeString yields.
     */
    public String getUserId() {
        return invokeString();
    }

    /**
     * 设置日志级别
     *
     * @param level level
     */
    @Override
    public void setLogLevel(int level) {
        invoke(level);
    }

    /**
     * 记录交易流程开关，true: 打开记录；false: 关闭记录
     *
     * @param logEnabled logEnabled
     */
    @Override
    public void setRecordSwitchByNet(boolean logEnabled) {
        // fillRequestParams calls this again on every execute and executeByCode, so a value set
        // here directly lasts only until the next such request.
        invoke(logEnabled);
    }


    /**
     * Adds shared request fields to map only under keys the caller has not already set, so caller
     * values win; for example, a map already holding channelCode keeps it while userId, url_base
     * and the other keys are added from preferences and device data.
     */
    private void fillRequestParams(Context context, Map map) {
        //添加记录SDK交易流程
        setRecordSwitchByNet(AppConfig.isDebug || "".equals(DeviceUtils.getChannel(context)));
        try {
            // The new map exists only inside this method; execute and executeByCode still pass
            // their own null argument on to invoke.
            if (map == null) {
                map = new HashMap();
            }

            // client_code_ver defaults to an empty string when absent.
            if (!map.containsKey("client_code_ver")) {
                map.put("client_code_ver", "");
            }

            if (!map.containsKey("userId")) {
                map.put("userId", UserPrefs.getInstance(context).getUserId());
            }

            if (!map.containsKey("channelCode")) {
                map.put("channelCode", DeviceUtils.getChannel(context));
            }

            if (!map.containsKey("url_base")) {
                map.put("url_base", ServerUrls.getHost());
            }

            if (!map.containsKey("reqChannelFee")) {
                map.put("reqChannelFee", UserPrefs.getInstance(context).getChannelFee());
            }

            // reqRechargeSupport defaults to the fixed string "2".
            if (!map.containsKey("reqRechargeSupport")) {
                map.put("reqRechargeSupport", "2");
            }

            if (!map.containsKey("req.app.code")) {
                map.put("req.app.code", DeviceUtils.getAppCode(context));
            }

            if (!map.containsKey("req.version.name")) {
                map.put("req.version.name", VersionInfo.getVersionName(context));
            }

            // Sent as the string "1" in SDK mode and "0" otherwise.
            if (!map.containsKey("app.is.sdk")) {
                map.put("app.is.sdk", UserPrefs.getInstance(context).isSdkMode() ? "1" : "0");
            }

        } catch (Exception e) {
            // Any exception from the preference or device lookups is logged and swallowed, so keys
            // added before it stay in the map and the caller still goes on to invoke.
            AppLogger.logException(e);
        }
    }


    /**
     * Completes the caller's map in place before forwarding, so the pay component receives the
     * shared fields alongside the caller's own, and the caller sees them added afterwards.
     */
    @Override
    public void execute(Context context, Map map, int functionCode, Serializable listener) {
        //补全传递到SDK中的公共参数
        fillRequestParams(context, map);
        invoke(context, map, functionCode, listener);
    }


    /**
     * Same steps as execute; the two differ only in which interface method the call arrives
     * through.
     */
    @Override
    public void executeByCode(Context context, Map map, int functionCode, Serializable dzListener2) {
        //补全传递到SDK中的公共参数
        fillRequestParams(context, map);
        invoke(context, map, functionCode, dzListener2);
    }


    @Override
    public void safeTypeInit(Context context) {
        invoke(context);
    }

    @Override
    public String safeTypeGet(Context context) {
        return invokeString(context);
    }

    @Override
    public boolean safeTypeIsAlertPhone(Context context) {
        return invokeWithDefault(false);
    }


    /**
     * 取联运帐号名
     */
    @Override
    public String getStoreUserName(Context context) {
        return invokeString(context);
    }


    /**
     * 取联运帐号密码
     */
    @Override
    public String getStoreUserPwd(Context context) {
        return invokeString(context);
    }


    @Override
    public boolean supportSmsLogin(Context context) {
        return invokeWithDefault(false);
    }


    @Override
    public boolean supportUserNameLogin(Context context) {
        return invokeWithDefault(false);
    }


    /**
     * Synchronized on this manager so concurrent callers run one at a time; when
     * ReportUtil.isLoggedIn is true it returns an empty string without calling the helper,
     * otherwise it logs and returns the helper's string.
     */
    @Override
    public synchronized String getIMSI(Context context) {
        if (!ReportUtil.isLoggedIn(context)) {
            AppLogger.info("getIMSI");
            return invokeString(context);
        } else {
            return "";
        }
    }


    @Override
    public String getImei(Context context) {
        return invokeString(context);
    }


    @Override
    public Integer getProvidersName(Context context) {
        return invokeWithDefault(0);
    }


    @Override
    public boolean isDualMode() {
        return invokeWithDefault(false);
    }


    @Override
    public String getImsiDual(Context context, int index) {
        return invokeString();
    }


    @Override
    public String getImsiForIndex(Context context, int index) {
        return invokeString();
    }


    @Override
    public void sendSMSForIndex(Context context, String simIndex, String number, PendingIntent sentIntent, PendingIntent deliverIntent, int length) {
        invoke(context, simIndex, number, sentIntent, deliverIntent, length);
    }


    @Override
    public void sendDivideSMS(Context context, String number, String msgStr, PendingIntent sentIntent, PendingIntent deliverIntent) {
        invoke(context, number, msgStr, sentIntent, deliverIntent);
    }


    @Override
    public void sendSmsByOs(String number, String msgStr, Context context) {
        invoke(number, msgStr, context);
    }


    @Override
    public String getLine1Number(Context context) {
        return invokeString(context);
    }


    @Override
    public String getPhoneNum(Context context) {
        return invokeString(context);
    }


    @Override
    public String getSimServiceInfo(Context context) {
        return invokeString(context);
    }


    @Override
    public Integer getProvidersName(String imsi) {
        return invokeWithDefault(0);
    }


    @Override
    public String confGet(Context context, String key, String defaultValue) {
        return invokeString(context, key, defaultValue);
    }


    /**
     * The cast gives the null default its type so the call resolves to a Long result; the Integer
     * and Boolean variants below follow the same pattern.
     */
    @Override
    public Long confGetLong(Context context, String key, String defaultValue) {
        return invokeWithDefault((Long) null);
    }


    @Override
    public Integer confGetInt(Context context, String key, String defaultValue) {
        return invokeWithDefault((Integer) null);
    }


    @Override
    public Boolean confGetBoolean(Context context, String key, String defaultValue) {
        return invokeWithDefault((Boolean) null);
    }


    @Override
    public void cookieAdd(Context context, Object cookie) {
        invoke(context, cookie);
    }


    @Override
    public String cookieToString(Context context) {
        return invokeString(context);
    }


    @Override
    public void cookieClear(Context context) {
        invoke(context);
    }


    @Override
    public List cookieGetList(Context context) {
        return invokeList(context);
    }


    @Override
    public void clearMemToken(Context context) {
        invoke(context);
    }

    /**
     * H5计费coode转换文本
     *
     * @param context
     * @param code     code
     * @param userId   userId
     * @param cookieid cookieid
     * @return String
     */
    @Override
    public String parseOrderTips(Context context, int code, String userId, String cookieid) {
        return invokeString(context, code, userId, cookieid);
    }

    /**
     * H5计费coode转换文本
     *
     * @param context
     * @param code      code
     * @param userId    userId
     * @param cookieid  cookieid
     * @param paMechant paMechant
     * @return String
     */
    @Override
    public String parseOrderTips(Context context, int code, String userId, String cookieid, int paMechant) {
        return invokeString(context, code, userId, cookieid, paMechant);
    }

    /**
     * 判断页面类型
     *
     * @param s   url
     * @param t11
     * @return Boolean
     */
    @Override
    public Boolean parseJudgePageType(Context context, String s, String t11) {
        return invokeWithDefault(false);
    }

    /**
     * @param context
     * @param url
     * @param t11     t11
     * @param t41     t41
     * @return Boolean
     */
    @Override
    public Boolean parseJudgePageNoConf(Context context, String url, String t11, int t41) {
        return invokeWithDefault(false);
    }

    /**
     * 存储时间戳记
     *
     * @param context
     * @param time    时间戳
     */
    public void confSaveTimeStamp(Context context, long time) {
        // Stores time under the key and store names defined in ClassLoadConstants, passed before
        // and after the value.
        invoke(context, ClassLoadConstants.TIME_STAMP_KEY, time, ClassLoadConstants.TIME_STAMP_STORE);
    }

    /**
     * 查网路配置
     *
     * @param context    context
     * @param expiration expiration
     * @param listener   listener
     */
    @Override
    public void confCheckElseDown(Context context, String url, long expiration, Object listener) {
        invoke(context, url, expiration, listener);
    }

    /**
     * 标记更新配置信息
     *
     * @param s
     */
    @Override
    public void confMarkSetInfo(String s) {
        invoke(s);
    }

    /**
     * 增量更行
     *
     * @param context
     * @return s
     */
    @Override
    public String confGetLastModify(Context context) {
        return invokeString(context);
    }

    /**
     * 删除更行配置
     */
    @Override
    public void confDelete() {
        invoke();
    }

    /**
     * 查看plugin部分
     *
     * @param context
     * @return boolean
     */
    @Override
    public boolean confCheckElsePlug(Context context) {
        return invokeWithDefault(false);
    }

    /**
     * 异常日志 - 清除
     *
     * @param packageName
     */
    @Override
    public void errorLogClear(String packageName) {
        invoke(packageName);
    }

    /**
     * 异常日志 - 新增
     *
     * @param packageName  packageName
     * @param stackMessage stackMessage
     * @param taskName     taskName
     * @param urlString    urlString
     */
    @Override
    public void errorLogAdd(String packageName, String stackMessage, String taskName, String urlString) {
        invoke(packageName, stackMessage, taskName, urlString);
    }

    /**
     * 异常日志 - GetStackMessage
     *
     * @param packageName
     * @return string
     */
    @Override
    public String errorLogGetStack(String packageName) {
        return invokeString(packageName);
    }

    /**
     * 异常日志 - Get Content
     *
     * @param packageName
     * @return string
     */
    @Override
    public String errorLogGetPageContent(String packageName) {
        return invokeString(packageName);
    }

    /**
     * 异常日志 - GetUrlString
     *
     * @param packageName
     * @return string
     */
    @Override
    public String errorLogGetUrl(String packageName) {
        return invokeString(packageName);
    }

    /**
     * 异常日志 - Excepiton To String
     *
     * @param ex ex
     * @return string
     */
    @Override
    public String errorLogEToString(Exception ex) {
        return invokeString(ex);
    }


    @Override
    public boolean isUseNeighbour(String neighbourSwitch) {
        return invokeWithDefault(false);
    }


    @Override
    public boolean loginTimeoutLimit() {
        return invokeWithDefault(false);
    }


    @Override
    public boolean getHasLoginCm(Context context) {
        return invokeWithDefault(false);
    }


    @Override
    public boolean isWriteSmsEnabled(Context context) {
        return invokeWithDefault(false);
    }


    @Override
    public boolean setWriteSmsEnabled(Context context, boolean enabled) {
        return invokeWithDefault(false);
    }


    @Override
    public boolean onWebViewResult(Activity activity, WebView webView, Map<String, String> extraHeaderParams, String url, String jSession, Serializable mDzListener) {
        return invokeWithDefault(false);
    }


    @Override
    public boolean shouldOverrideUrlLoading(Activity activity, WebView webView, String url) {
        return invokeWithDefault(false);
    }


    @Override
    public Integer getRDORechargeOrderStatus(Context context) {
        // -1 is the default given for this query and for getMonthlyOrderStatus.
        return invokeWithDefault(-1);
    }


    @Override
    public Integer getMonthlyOrderStatus(Context context) {
        return invokeWithDefault(-1);
    }


    @Override
    public Map<String, String> getLocationMap(Context context) {
        // Only a Map result is returned; any other object, or null, gives null. The cast is
        // unchecked, so key and value types are not verified.
        Object obj = invoke(context);
        if (obj != null && obj instanceof Map) {
            return (Map) obj;
        }
        return null;
    }


    @Override
    public Map<String, Integer> getCmOrRdoErrorCountByOrderState(Context context, boolean isOrdering, boolean isGBCtCc) {
        // Same filtering as getLocationMap: a non-Map or null result becomes null.
        Object obj = invoke(context, isOrdering, isGBCtCc);

        if (obj != null && obj instanceof Map) {
            return (Map) obj;
        }
        return null;
    }


    @Override
    public void addShortCut(Context context) {
        // Supplies a fresh DzListener so callers of this variant need not provide one.
        addShortCutByOKHttp(context, new DzListener());
    }


    @Override
    public void addShortCutByOKHttp(Context context, final Serializable dzListener2) {
        invoke(context,dzListener2);
    }


    @Override
    public int getSetting(Context context, int t0) {
        int result = 0;
        // When ReportUtil.isLoggedIn is true the helper is never called and 0 is returned;
        // otherwise the helper's value is returned, with 0 as its default.
        if (!ReportUtil.isLoggedIn(context)) {
            result = invokeWithDefault(0);
        }
        return result;
    }


    @Override
    public int getSetting(Context context, String str, int t40) {
        int result = 0;
        // Same login gate and default as the int overload above.
        if (!ReportUtil.isLoggedIn(context)) {
            result = invokeWithDefault(0);
        }
        return result;
    }


    @Override
    public int getCmErrorStatus(Context context) {
        return invokeWithDefault(0);
    }


    @Override
    public void setCmErrorStatus(Context context, int setFlagBit) {
        invoke(context, setFlagBit);
    }


    @Override
    public void setSetting(int tXx, int t20) {
        invoke(tXx, t20);
    }


    @Override
    public void setRequestPubParams(Context context, Map<String, String> map) {
        invoke(context, map);
    }


    @Override
    public int serviceOnCreate(Service service) {
        // 100111 is the default passed to invokeWithDefault here and in every other service
        // callback that returns an int.
        return invokeWithDefault(100111);
    }


    @Override
    public int serviceOnStartCommand(Service service, Intent intent, int flags, int startId) {
        return invokeWithDefault(100111);
    }


    @Override
    public int serviceOnDestroy(Service service) {
        return invokeWithDefault(100111);
    }


    @Override
    public IBinder serviceOnBind(Service service, Intent intent) {
        return invokeWithDefault((IBinder) null);
    }


    @Override
    public int serviceOnUnbind(Service service, Intent intent) {
        return invokeWithDefault(100111);
    }


    @Override
    public int serviceOnRebind(Service service, Intent intent) {
        return invokeWithDefault(100111);
    }


    @Override
    public List<String> getMarketApps(Context context) {
        return invokeList(context);
    }


    @Override
    public String getProvince(Context context) {
        return invokeString(context);
    }


    @Override
    public void startDexActivity(int tXx, Context mContext, Intent mIntent) {
        invoke(tXx, mContext, mIntent);
    }


    @Override
    public boolean onActivityKeyDown(String mName, Activity mContext, int keyCode, KeyEvent event) {
        return invokeWithDefault(false);
    }


    @Override
    public void onActivityCreated(String mName, Activity mActivity, Bundle savedInstanceState) {
        invoke(mName, mActivity, savedInstanceState);
    }


    @Override
    public void onActivityStarted(String mName, Activity mActivity) {
        invoke(mName, mActivity);
    }


    @Override
    public void onActivityResumed(String mName, Activity mActivity) {
        invoke(mName, mActivity);
    }


    @Override
    public void onActivityPaused(String mName, Activity activity) {
        invoke(mName, activity);
    }


    @Override
    public void onActivityStopped(String mName, Activity mActivity) {
        invoke(mName, mActivity);
    }


    @Override
    public void onActivitySaveInstanceState(String mName, Activity mActivity, Bundle outState) {
        invoke(mName, mActivity, outState);
    }


    @Override
    public void onActivityDestroyed(String mName, Activity mActivity) {
        invoke(mName, mActivity);
    }


    @Override
    public boolean dispatchKeyEvent(String mName, Activity mActivity, KeyEvent event) {
        return invokeWithDefault(false);
    }


    @Override
    public void setWebSettings(Context mContext, WebView mWebView) {
        invoke(mContext, mWebView);
    }


    @Override
    public void downLoadHtmlContent(Context mContext, int tXx, String type) {
        invoke(mContext, tXx, type);
    }


    @Override
    public void defaultJavascriptInterface(Context mContext, WebView mWebView, String tag) {
        invoke(mContext, mWebView, tag);
    }


    @Override
    public boolean isFirstActicity(Context mContext) {
        return invokeWithDefault(false);
    }


    @Override
    public boolean loadDataWithBaseURL(Context mContext, int cpId, String url, WebView mWebView) {
        return invokeWithDefault(false);
    }


    @Override
    public void clearWebViewCacheByPageType(Context mContext, int cpId) {
        invoke(mContext, cpId);
    }


    @Override
    public void popServerFailDialog(final Context mContext, String URLAddress, Exception e, Serializable onDluaWebviewackMessage) {
        invoke(mContext, URLAddress, e, onDluaWebviewackMessage);
    }


    /**
     * 点众充值接口
     *
     * @param context 上下文
     * @param tXx     充值金额
     */
    @Override
    public int dzTicketAdd(Context context, int tXx) {
        return invokeWithDefault(0);
    }

    /**
     * 微信H5支付
     *
     * @param activity activity
     * @param url      url
     */
    @Override
    public void rechargeWechatWapPay(Activity activity, String url) {
        // TextUtils.isEmpty covers both null and "", so either is logged and ignored.
        if (TextUtils.isEmpty(url)) {
            AppLogger.debug("rechargeWechatWapPay url is null");
            return;
        }
        // A weixin: link is handed to the system through an ACTION_VIEW intent started from the
        // given activity instead of being forwarded; any other non-empty url, such as an https
        // one, goes to the helper.
        if (url.startsWith("weixin:")) {
            AppLogger.debug("weixin:" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return;
        }
        invoke(activity, url);
    }

    @Override
    public boolean isSupportBrowserShare(Context context) {
        return invokeWithDefault(false);
    }

    @Override
    public void goToBrowserShare(Context context, String url) {
        invoke(context, url);
    }

    @Override
    public String getDownloadBrowserUrl(Context context) {
        return invokeString(context);
    }

    @Override
    public void setLoginStatus(Context context, boolean status) {
        // The helper's result is discarded, and status is not forwarded.
        invokeWithDefault(false);
    }

    @Override
    public boolean isSingleBook(Context context, Map<String, Object> params, Serializable dzListener) {
        return invokeWithDefault(false);
    }

    @Override
    public boolean isSwichIcon(Context context) {
        return invokeWithDefault(false);
    }

    @Override
    public void setPrefString(Context context, String key, String value) {
        invoke(context, key, value);
    }

    @Override
    public String getPrefString(Context context, String key) {
        return invokeString();
    }

    @Override
    public boolean isNeedSpot(Context context, Map<String, Object> params, Serializable dzListener) {
        return invokeWithDefault(false);
    }

    @Override
    public int getPayWay(Context context, Map<String, Object> params) {
        // Adds the ishugui fields to params first, so params must be a non-null, mutable map;
        // getMarketStatus, turnDzTimeStamp and getDzLoadKey do the same.
        fillHuguiParams(context, params);
        return invokeWithDefault((Integer) null);
    }

    @Override
    public int getMarketStatus(Context context, Map<String, Object> params) {
        fillHuguiParams(context, params);
        return invokeWithDefault((Integer) null);
    }

    @Override
    public long turnDzTimeStamp(Context context, Map<String, Object> params) {
        fillHuguiParams(context, params);
        return invokeWithDefault((Long) null);
    }

    @Override
    public Map<String, Object> washingRecordData(int status, Map<String, Object> params) {
        return invokeWithDefault((Map) null);
    }

    @Override
    public void httpDnsPrepare(Context context, Map<String, String> params) {
        invoke(context, params);
    }

    @Override
    public boolean isInfoFlow(Context context, Map<String, Object> params, Serializable dzListener) {
        return invokeWithDefault(false);
    }

    @Override
    public String getReadPrefUrl(Context context, Map<String, Object> params) {
        return invokeString();
    }

    @Override
    public String getCommonUrl(Context context, Map<String, Object> params) {
        return invokeString();
    }

    @Override
    public Object operation(Context context, int functionCode, Map<String, Object> params, Serializable dzListener) {
        // Returns the helper's raw object; params are forwarded as given, without the shared
        // fields that execute adds.
        return invoke(context, functionCode, params, dzListener);
    }

    /**
     * fill Request parmaters
     *
     * @param context    context
     * @param parameters parameters
     */
    private void fillHuguiParams(Context context, Map<String, Object> parameters) {
        parameters.put("ishugui.svn", ChannelConfig.getInstance(context).getSvnVersion());
        parameters.put("ishugui.appcode", DeviceUtils.getAppCode(context));
        parameters.put("ishugui.userid", UserPrefs.getInstance(context).getUserId());
        parameters.put("ishugui.channel_id", DeviceUtils.getChannel(context));
        parameters.put("ishugui.dzlistener", new DzListener());
    }

    /**
     * 获取dzloadkey
     *
     * @param context context
     * @param params  params
     */
    @Override
    public String getDzLoadKey(Context context, Map<String, Object> params) {
        fillHuguiParams(context, params);
        return invokeString();
    }
}
