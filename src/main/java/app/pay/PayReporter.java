/*
 * Reports payment errors, payment status and chapter download failures from the reader's pay flow
 * to a backend and to statistics events. uploadIfPayError and uploadPayInfo queue their work on
 * the RxJava io scheduler. Each builds a string map from the caller's arguments plus app, device
 * and local book data, then sends it through ApiManager.submitData. uploadIfPayError also records
 * the error type on the chapter's catalog entry and fires grouped error counters and order-funnel
 * events. reportDownloadFailure and reportBackUrls send statistics record events on the caller's
 * thread. The constructor's context is shared by fetchChapterList, uploadIfPayError and
 * saveDynamicComponentInfo, while uploadPayInfo uses its own context argument.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tormedex.AppConfig;
import com.tormedex.AppConst;
import com.tormedex.utils.AppLogger;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.time.TimeUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net2.ApiClient;
import com.tormedex.net2.ApiManager;
import com.tormedex.pay.impl.DalreRenManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.pay2.BookOrderHelper;
import app.util.BookDataHelper;
import app.util.DeviceUtils;
import com.calravo.core.utils.net.NetworkUtils;
import app.util.ReportUtil;
import app.util.UserPrefs;
import app.util.VersionInfo;
import statistics.StatisticsManager;

import io.reactivex.schedulers.Schedulers;

/**
 * 阅读器支付汇报
 */
public class PayReporter {
    /**
     * Built once when the class loads, from the external storage root at that moment.
     */
    public static final String bookDir = Environment.getExternalStorageDirectory() + File.separator + ".ishugui/books/";
    public final String appDir = Environment.getExternalStorageDirectory() + File.separator + ".ishugui/";
    /**
     * Set only by the constructor. Background tasks queued by uploadIfPayError keep using it after
     * the call returns.
     */
    protected Context context;

    /**
     * Makes the chapter content request with empty strings for its last two arguments. It returns
     * the chapter list only when the response has a public bean whose status is exactly "0". A
     * thrown exception is logged and treated like a missing response, so a null result covers a
     * failed call, a missing public bean and any other status.
     */
    public List<BookInfoResBeanInfo.ChapterInfo> fetchChapterList(BookInfo bookInfo, String bookId,
                                                                  String catelogId, String bookcoverWap) {
        BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfos = null;
        try {
            chapterInfos = ApiManager.getInstance(context).getChapterContent(bookInfo, bookId, catelogId, bookcoverWap, "", "");
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        if (chapterInfos != null && chapterInfos.getPublicBean() != null
                && TextUtils.equals(chapterInfos.getPublicBean().getStatus(), "0")) {
            return chapterInfos.getChapterInfoList();
        }
        return null;
    }

    public PayReporter(Context context) {
        this.context = context;
    }

    public void initCatelogs(Context context, List<CatelogInfo> catelogs, boolean isLog, String des) {

    }

    /**
     * Returns at once without queuing anything when payArgs is null. Every other check happens
     * later on the background thread. The errorDes parameter goes only into the "description"
     * field, not into "errorDes".
     */
    public void uploadIfPayError(final CatelogInfo catelogInfo,
                                 final Map<String, String> payArgs, final int chapterNumber, final String errorDes) {
        if (payArgs == null) {//空检查
            return;
        }
        // payArgs is read only inside this task, so the values sent are whatever the map holds
        // when the task runs, not when the method was called.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                String err_code = payArgs.get("err_code");
                String switchOrderModel = payArgs.get("switchOrderModel");
                String processstate = payArgs.get("processstate");
                String jumppoint = payArgs.get("jumppoint");
                String exceptionstate = payArgs.get("exceptionstate");
                String operationstate = payArgs.get("operationstate");
                String migu_state = payArgs.get("migu_state");
                try {
                    AppLogger.error("uploadIfPayError errorCode=" + err_code);
                    String clear_book_order = payArgs.get("clear_book_order");//1需要清理一下
                    // The book's order is cleared only when the chapter's ispay is "0" and the
                    // caller set clear_book_order to "1". Any other combination leaves it
                    // untouched.
                    if (catelogInfo != null && "0".equals(catelogInfo.ispay) && "1".equals(clear_book_order)) {
                        BookOrderHelper.clearBookOrder(context, catelogInfo.bookid);
                    }
                    // This inner try keeps a failure in catalog updating or error-code reporting
                    // from stopping the main submission further down.
                    try {
                        // Only codes of exactly four characters whose first character is not "a"
                        // reach this block. For example, "1203" stores errType "03" on the catalog
                        // entry, sends "errorCodeV1", "cm_group_12" and "cm_error_1203". "a105" or
                        // a three-character code skips all of this.
                        if (!TextUtils.isEmpty(err_code) && err_code.length() == 4) {
                            if (!TextUtils.equals(err_code.substring(0, 1), "a")) {
                                if (catelogInfo != null) {
                                    String bookId = catelogInfo.bookid;
                                    String catalogId = catelogInfo.catelogid;
                                    if (!TextUtils.isEmpty(bookId)) {
                                        // A fresh CatelogInfo keyed by book and chapter id carries
                                        // only the new errType into updateCatelog, instead of the
                                        // caller's object.
                                        CatelogInfo info = new CatelogInfo(bookId, catalogId);
                                        info.errType = err_code.substring(2);
                                        BookDataHelper.updateCatelog(context, info);

                                        Map<String, String> errMap = new HashMap<>();
                                        errMap.put("code", err_code);
                                        ReportUtil.reportMap(context, "errorCodeV1", errMap, 1);
                                        AppLogger.logInfo(info.getKey() + " error_code: " + err_code);
                                    }
                                }
                                // The group counter runs even when catelogInfo is null or has no
                                // book id. Only the catalog update and "errorCodeV1" depend on the
                                // book id.
                                String group = err_code.substring(0, 2);//错误码前两位
                                Map<String, String> valusMap = new HashMap<String, String>();
                                valusMap.put("code", err_code);
                                if (!TextUtils.isEmpty(switchOrderModel)) {
                                    valusMap.put("Model", switchOrderModel);
                                }
                                if (!TextUtils.isEmpty(processstate)) {
                                    valusMap.put("d1", processstate);
                                }
                                if (!TextUtils.isEmpty(jumppoint)) {
                                    valusMap.put("d2", jumppoint);
                                }
                                if (!TextUtils.isEmpty(exceptionstate)) {
                                    valusMap.put("d3", exceptionstate);
                                }
                                if (!TextUtils.isEmpty(operationstate)) {
                                    valusMap.put("d4", operationstate);
                                }
                                if (!TextUtils.isEmpty(migu_state)) {
                                    valusMap.put("migu_state", migu_state);
                                }
                                ReportUtil.reportMap(context, "cm_group_" + group, valusMap, 1);
                                ReportUtil.reportMap(context, "cm_error_" + err_code, null, 1);
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.error("uploadIfPayError errorCode=" + err_code + " Exception:" + e.getMessage());
                        AppLogger.logException(e);
                    }

                    // Runs on every call that gets this far, whatever the error code is.
                    DalreRenManager.getInstance().confSaveTimeStamp(context, 100L);

                    String description = payArgs.get("more_desc");
                    String errdes = payArgs.get("errdes");
                    String err_page = payArgs.get("err_page");
                    String err_stack = payArgs.get("err_stack");
                    String url = payArgs.get("url");
                    String authentication = payArgs.get("user_is_verify");
                    // Ends with its own comma, so it can be joined straight onto the prefix built
                    // below.
                    String fromButton = "1".equals(payArgs.get("order_button")) ? "fromOrderButton," : "";
                    if (authentication == null) {
                        authentication = "";
                    }

                    String cm_id_from = payArgs.get("cm_id_from");
                    String cm_id_use = payArgs.get("cm_id_use");
                    // Example: cm_id_from "A" and cm_id_use "B" give "cmIdFrom-A, cmIdUse-B, ". If
                    // both are "A", only "cmIdFrom-A, " remains. If cm_id_from is empty, only the
                    // use part appears.
                    String cmIdFromStr = "";
                    if (!TextUtils.isEmpty(cm_id_from)) {
                        cmIdFromStr = "cmIdFrom-" + cm_id_from +
                                ", ";
                    }
                    if (!TextUtils.isEmpty(cm_id_use) && !TextUtils.equals(cm_id_from, cm_id_use)) {
                        cmIdFromStr = cmIdFromStr + "cmIdUse-" + cm_id_use +
                                ", ";
                    }


                    String gexinClientId = UserPrefs.getInstance(context).getString("gexin.client.id");
                    String err_record_tag = payArgs.get("err_record_tag");
                    // A missing tag is sent as "_empty_" without the client id. A present tag gets
                    // " cid:" and the stored client id appended.
                    if (TextUtils.isEmpty(err_record_tag)) {
                        err_record_tag = "_empty_";
                    } else {
                        err_record_tag = err_record_tag + " cid:" + gexinClientId;
                    }
                    String dzpcookie = DalreRenManager.getInstance().cookieToString(context);
                    Map<String, String> valuesMap = new HashMap<String, String>();
                    // Book and chapter fields are sent only when a book id is present. infoFee is
                    // added only when the book is also found in local data.
                    if (catelogInfo != null) {
                        String bookId = catelogInfo.bookid;
                        if (!TextUtils.isEmpty(bookId)) {
                            BookInfo bookInfo = BookDataHelper.getBookInfo(context, bookId);
                            valuesMap.put("bookId", catelogInfo.bookid);
                            valuesMap.put("chapterId", catelogInfo.catelogid);
                            String isTobepaid = catelogInfo.isNewPayUrl;
                            valuesMap.put("isTobepaid", isTobepaid);//是否有支付url
                            if (bookInfo != null) {
                                valuesMap.put("infoFee", bookInfo.price);
                            }
                        }
                    }
                    valuesMap.put("errorCode", err_code);
                    String channelId = DeviceUtils.getChannel(context);
                    StringBuilder sb = new StringBuilder();
                    // Each non-empty part is followed by ", ". The error page, when added, has no
                    // separator after it.
                    if (!TextUtils.isEmpty(err_stack)) {
                        sb.append(err_stack);
                        sb.append(", ");
                    }
                    if (!TextUtils.isEmpty(errdes)) {
                        sb.append(errdes);
                        sb.append(", ");
                    }
                    if (!TextUtils.isEmpty(description)) {
                        sb.append(description);
                        sb.append(", ");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        sb.append(url);
                        sb.append(", ");
                    }

                    //只有调试模式、页面长度小于200或渠道K401001时才附加错误页面
                    if (!TextUtils.isEmpty(err_page) && (AppConfig.isDebug || err_page.length() < 200 || "K401001".equals(channelId))) {
                        sb.append("errorPage:");
                        sb.append(err_page);
                    }
                    String errorDesString = sb.toString();
                    // Removes the trailing ", " left by the last part. For example, errdes "x" and
                    // url "u" give "x, u". When an error page was appended, the string does not
                    // end with ", " and stays as built.
                    if (errorDesString.endsWith(", ")) {
                        errorDesString = sb.toString().substring(0, sb.toString().length() - 2);
                    }
                    // The user id, province, authentication value and order-button marker are
                    // joined with no separators. Only fromButton, cmIdFromStr and the APN carry
                    // their own commas.
                    errorDesString = "payDexTime:" + DalreRenManager.getInstance().getUserId() +
                            "省份:" + UserPrefs.getInstance(context).getProvince("") + authentication +
                            fromButton + cmIdFromStr + NetworkUtils.getApnName(context) + ", " + errorDesString;

                    valuesMap.put("errorDes", errorDesString);
                    valuesMap.put("lastModify", DalreRenManager.getInstance().confGetLastModify(context));
                    String nowDate = TimeUtils.formatTime(System.currentTimeMillis());
                    valuesMap.put("recordTime", nowDate);
                    valuesMap.put("chaptersNumber", String.valueOf(chapterNumber));
                    String versionName = VersionInfo.getVersionName(context);
                    String appName = AppConst.getAppName(context);
                    String cpuAbi = DeviceUtils.getCpuAbis();
                    String cpuModel = DeviceUtils.getHardwareName();
                    // A new random UUID per report, placed in "description" so that separate
                    // submissions can be told apart.
                    String uuid = UUID.randomUUID().toString();
                    String htmlStatus = String.valueOf(ApiClient.getErrorCount());
                    valuesMap.put("description",
                            errorDes + "-v=" + versionName + "-name=" + appName + "-cpu_abi=" + cpuAbi + "-cpu_model"
                                    + "=" + cpuModel + "-Cookie=" + dzpcookie + "-uuid=" + uuid + "-recordTag=" +
                                    err_record_tag + "-htmlStatus=" + htmlStatus);
                    valuesMap.put("channelId", channelId);
                    String installHour = UserPrefs.getInstance(context).getInstallHour();
                    valuesMap.put("installHour", installHour);
                    String brand = DeviceUtils.getBrand();
                    valuesMap.put("brand", brand);
                    String pv_order_show = payArgs.get("pv_order_show");
                    String migu_click = payArgs.get("migu_click");
                    String group_click = payArgs.get("group_click");
                    String trackId = payArgs.get("trackId");
                    String pv_order_close = payArgs.get("pv_order_close");
                    String status_cm_order = payArgs.get("status_cm_order");
                    // Each flag fires its event only when its value is exactly "1". A missing
                    // part_from is sent as "10", and with a null catelogInfo, bid and cid are sent
                    // as empty strings.
                    if ("1".equals(pv_order_show)) {
                        HashMap<String, String> dgjdym = new HashMap<String, String>();
                        String ext = payArgs.get("part_from");
                        dgjdym.put("ext", TextUtils.isEmpty(ext) ? "10" : ext);
                        dgjdym.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                        StatisticsManager.getInstance().onEvent("dgjdym", dgjdym, trackId);
                    }
                    if ("1".equals(migu_click)) {
                        HashMap<String, String> dgcmd = new HashMap<String, String>();
                        dgcmd.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                        dgcmd.put("cid", catelogInfo != null ? catelogInfo.catelogid : "");
                        // The chapter count is passed as a string in the third argument. The close
                        // events below pass null there instead.
                        StatisticsManager.getInstance().logEvent("dgcmb", "1", chapterNumber + "", dgcmd, trackId);
                    }
                    if ("1".equals(group_click)) {
                        HashMap<String, String> dgcmd = new HashMap<String, String>();
                        dgcmd.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                        dgcmd.put("cid", catelogInfo != null ? catelogInfo.catelogid : "");
                        StatisticsManager.getInstance().logEvent("dgcmj", "1", chapterNumber + "", dgcmd, trackId);
                    }
                    // A close event is sent only when status_cm_order is "1" (event "dgcmb") or
                    // "2" (event "dgcmj"). Any other non-empty value, or an empty one, sends
                    // nothing.
                    if ("1".equals(pv_order_close)) {
                        if (!TextUtils.isEmpty(status_cm_order)) {
                            HashMap<String, String> dgcm = new HashMap<String, String>();
                            dgcm.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                            dgcm.put("cid", catelogInfo != null ? catelogInfo.catelogid : "");
                            if ("1".equals(status_cm_order)) {
                                StatisticsManager.getInstance().logEvent("dgcmb", "3", null, dgcm, trackId);
                            } else if ("2".equals(status_cm_order)) {
                                StatisticsManager.getInstance().logEvent("dgcmj", "3", null, dgcm, trackId);
                            }
                        }
                    }
                    // A copy of the string map is passed as a Map<String, Object>. Any exception
                    // earlier in this block lands in the catch below, so nothing is submitted for
                    // that call.
                    ApiManager.getInstance(context).submitData(new HashMap<String, Object>(valuesMap));
                } catch (Exception e) {
                    AppLogger.error("uploadIfPayError errorCode=" + err_code + " Exception:" + e.getMessage());
                    AppLogger.logException(e);
                }
            }
        });


    }

    /**
     * 上报异常
     */
    public void uploadPayInfo(final Context context, final String errorCode, final String errorDes, final String bookId, final String... catalogIds) {
        // The error-code check runs inside the task, so a task is queued even for an empty code
        // and then returns without sending anything.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(errorCode)) {
                    return;
                }

                // errorDes becomes the start of both "errorDes" and "description". A ",payWay="
                // suffix is added only when the book is found locally.
                StringBuilder stringBuilder = new StringBuilder(errorDes);
                boolean isNetwork = NetworkUtils.isNetworkAvailable(context);

                // With no network available, the report is dropped rather than queued for later.
                if (isNetwork) {
                    Map<String, String> contentVlaues = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(bookId)) {
                        BookInfo bookInfo = BookDataHelper.getBookInfo(context, bookId);
                        if (bookInfo != null) {
                            stringBuilder.append(",payWay=");
                            stringBuilder.append(bookInfo.payWay(context));
                            contentVlaues.put("bookId", bookId);
                            contentVlaues.put("infoFee", bookInfo.price);
                        }
                    }
                    // Empty ids are skipped in the joined list, but chaptersNumber counts every
                    // element. For example, ("c1", "", "c2") sends chapterId "c1,c2" with
                    // chaptersNumber "3". With no ids, both keys are omitted.
                    if (catalogIds != null && catalogIds.length > 0) {
                        StringBuilder stringBuilder1 = new StringBuilder();
                        for (String string : catalogIds) {
                            if (TextUtils.isEmpty(string)) {
                                continue;
                            }
                            // Checks whether the builder holds anything yet, so a comma comes
                            // before every id except the first non-empty one.
                            if (!TextUtils.isEmpty(stringBuilder1)) {
                                stringBuilder1.append(",");
                            }
                            stringBuilder1.append(string);
                        }
                        contentVlaues.put("chapterId", stringBuilder1.toString());
                        contentVlaues.put("chaptersNumber", String.valueOf(catalogIds.length));
                    }
                    contentVlaues.put("errorCode", errorCode);
                    contentVlaues.put("errorDes", stringBuilder.toString());
                    String nowDate = TimeUtils.formatTime(System.currentTimeMillis());
                    contentVlaues.put("recordTime", nowDate);
                    String htmlStatus = String.valueOf(ApiClient.getErrorCount());
                    contentVlaues.put("description", stringBuilder.toString() + "-v=" + VersionInfo.getVersionName(context) + "-name=" + AppConst.getAppName(context) + "-apn=" +
                            NetworkUtils.getApnName(context) + "-htmlStatus=" + htmlStatus);
                    contentVlaues.put("channelId", DeviceUtils.getChannel(context));
                    // Always sent as an empty string here, unlike uploadIfPayError, which copies
                    // isNewPayUrl from the chapter.
                    contentVlaues.put("isTobepaid", "");

                    String installHour = UserPrefs.getInstance(context).getInstallHour();
                    contentVlaues.put("installHour", installHour);
                    String brand = DeviceUtils.getBrand();
                    contentVlaues.put("brand", brand);
                    // Only the lastModify lookup and the submission are caught here. An exception
                    // in the earlier steps is not handled inside this task.
                    try {
                        contentVlaues.put("lastModify", DalreRenManager.getInstance().confGetLastModify(context));
                        ApiManager.getInstance(context).submitData(new HashMap<String, Object>(contentVlaues));
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }
        });
    }

    /**
     * Writes the message under the fixed tag "load_tag", which saveDynamicComponentInfo uses for
     * its JSON.
     */
    public void logLoadTag(String msg) {
        AppLogger.log("load_tag", msg);
    }

    public void bindActivity(Activity activity) {
    }

    public void reset() {

    }

    /**
     * Needs both values non-empty, otherwise it does nothing. It builds JSON shaped as
     * {"pub":{},"pri":{"payDexUrl":...,"payDexTime":...}}, logs it, hands it to confMarkSetInfo,
     * then saves the timestamp with 10L. It runs on the caller's thread, and any exception is
     * logged and swallowed.
     */
    public void saveDynamicComponentInfo(String payDexUrl, String payDexTime) {
        try {
            if (TextUtils.isEmpty(payDexUrl) || TextUtils.isEmpty(payDexTime)) {
                return;
            }
            Map<String, Object> mainMap = new HashMap();
            Map<String, String> pubMap = new HashMap();
            Map<String, String> priMap = new HashMap();
            priMap.put("payDexUrl", payDexUrl);
            priMap.put("payDexTime", payDexTime);

            mainMap.put("pub", pubMap);
            mainMap.put("pri", priMap);

            String dynamicComponentInfoJSON = JsonUtils.toJson(mainMap);
            logLoadTag("动态组件信息：" + dynamicComponentInfoJSON);

            DalreRenManager.getInstance().confMarkSetInfo(dynamicComponentInfoJSON);
            DalreRenManager.getInstance().confSaveTimeStamp(context, 10L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    /**
     * Sends the "xznrsb" record event on the caller's thread, and only when catelogInfo is
     * non-null. payType is stored as a decimal string, while the exception object and the other
     * arguments are stored as passed, including nulls.
     */
    public void reportDownloadFailure(int payType, CatelogInfo catelogInfo, String downUrl, Object e, String httpResponseCode, String appNetType, String onBytesDownloaded, String errTag) {
        if (catelogInfo != null) {
            HashMap<String, Object> downloadUrlErr = new HashMap<String, Object>();
            downloadUrlErr.put("bid", catelogInfo.bookid);
            downloadUrlErr.put("cid", catelogInfo.catelogid);
            downloadUrlErr.put("bpw", payType + "");
            downloadUrlErr.put("url", downUrl);
            downloadUrlErr.put("exception", e);
            downloadUrlErr.put("response_code", httpResponseCode);
            downloadUrlErr.put("net_size", appNetType);
            downloadUrlErr.put("dldsize", onBytesDownloaded);
            downloadUrlErr.put("des", errTag);
            StatisticsManager.getInstance().sendRecordEvent("xznrsb", downloadUrlErr, "");
        }
    }


    /**
     * Uses the same bid, cid and bpw keys as reportDownloadFailure, but sends the "csxznrsb"
     * event. The fallback URL list goes in unchanged under "back_urls", and nothing is sent when
     * catelogInfo is null.
     */
    public void reportBackUrls(int payType, CatelogInfo catelogInfo, String firstUrl, List<String> backTwoUrls) {
        if (catelogInfo != null) {
            HashMap<String, Object> downloadUrlErr = new HashMap<String, Object>();
            downloadUrlErr.put("bid", catelogInfo.bookid);
            downloadUrlErr.put("cid", catelogInfo.catelogid);
            downloadUrlErr.put("bpw", payType + "");
            downloadUrlErr.put("url", firstUrl);
            downloadUrlErr.put("back_urls", backTwoUrls);
            StatisticsManager.getInstance().sendRecordEvent("csxznrsb", downloadUrlErr, "");
        }
    }
}
