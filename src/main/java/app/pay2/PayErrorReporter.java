/*
 * Collects payment failure details and sends them as analytics events and as one uploaded error
 * record. uploadPayError takes a key/value map from the payment flow and does its work on an
 * RxJava io thread. It may clear a book's order state and store a per-chapter error type, then
 * reports grouped error-code events. It builds one combined record with device, user and chapter
 * context, emits order statistics selected by flags in the map, and submits the record through
 * ApiManager. uploadPayErrorDes builds a smaller record on the caller's thread from an explicit
 * code and message, and only the submit runs in the background.
 */
package app.pay2;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.AppConfig;
import com.tormedex.AppConst;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.time.TimeUtils;
import com.tormedex.utils.AppLogger;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net2.ApiClient;
import com.tormedex.net2.ApiManager;
import com.tormedex.pay.impl.DalreRenManager;

import app.util.BookDataHelper;
import app.util.DeviceUtils;
import app.util.ReportUtil;
import app.util.UserPrefs;
import app.util.VersionInfo;

import statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;

/**
 * Has only static methods and no fields; each call builds its own maps.
 */
public class PayErrorReporter {

    /**
     * Does nothing when map is null, and context must be non-null because its application context
     * is taken here. The synchronized lock covers only this check and the scheduling, since the
     * work itself runs later on the io scheduler. Every other value is read from map by key, and a
     * missing key gives null, which the code treats as absent.
     */
    public static synchronized void uploadPayError(Context context, CatelogInfo catelogInfo, final Map<String, String> map, final int chaptersNumbers, final String description) {
        if (map == null) {
            return;
        }
        // Only the application context is captured by the background task, so the caller's own
        // context is not referenced from it.
        final Context mContext = context.getApplicationContext();
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {

                String errorCode = map.get("err_code");
                String orderModel = map.get("switchOrderModel");
                String processstate = map.get("processstate");
                String jumppoint = map.get("jumppoint");
                String exceptionstate = map.get("exceptionstate");
                String operationstate = map.get("operationstate");
                String miguState = map.get("migu_state");

                try {
                    AppLogger.debug("uploadIfPayError errorCode=" + errorCode);
                    String clearBookOrderStatus = map.get("clear_book_order");
                    // The order is cleared only when the chapter's ispay is "0" and
                    // clear_book_order is "1". This runs before the error-code handling, so a
                    // failure there cannot skip it.
                    if (catelogInfo != null && "0".equals(catelogInfo.ispay) && "1".equals(clearBookOrderStatus)) {
                        BookOrderHelper.clearBookOrder(mContext, catelogInfo.bookid);
                    }

                    // This separate try means a failure in error-code reporting is logged, but the
                    // combined record below is still built and submitted.
                    try {
                        // Only four-character codes that do not start with "a" get this handling.
                        // For "1203", the chapter's errType becomes "03", the group is "12", and
                        // the events "errorCodeV1", "cm_group_12" and "cm_error_1203" are
                        // reported. A null code, or one of any other length, skips this whole
                        // block.
                        if (errorCode != null && errorCode.length() == 4 && !TextUtils.equals(errorCode.substring(0, 1), "a")) {
                            if (catelogInfo != null && !TextUtils.isEmpty(catelogInfo.bookid)) {
                                // A fresh CatelogInfo holding just the book and chapter ids
                                // carries the errType into updateCatelog.
                                CatelogInfo catalogErrId = new CatelogInfo(catelogInfo.bookid, catelogInfo.catelogid);
                                catalogErrId.errType = errorCode.substring(2);
                                BookDataHelper.updateCatelog(mContext, catalogErrId);

                                Map<String, String> params = new HashMap<>();
                                params.put("code", errorCode);
                                ReportUtil.reportMap(mContext, "errorCodeV1", params, 1);

                                AppLogger.info(catalogErrId.getKey() + " error_code: " + errorCode);
                            }

                            String groupCode = errorCode.substring(0, 2);

                            // Flow details are added only when non-empty, so the group event
                            // carries just the code when the map has none of them.
                            Map<String, String> param = new HashMap<>();
                            param.put("code", errorCode);
                            if (!TextUtils.isEmpty(orderModel)) {
                                param.put("Model", orderModel);
                            }
                            if (!TextUtils.isEmpty(processstate)) {
                                param.put("d1", processstate);
                            }
                            if (!TextUtils.isEmpty(jumppoint)) {
                                param.put("d2", jumppoint);
                            }
                            if (!TextUtils.isEmpty(exceptionstate)) {
                                param.put("d3", exceptionstate);
                            }
                            if (!TextUtils.isEmpty(operationstate)) {
                                param.put("d4", operationstate);
                            }

                            if (!TextUtils.isEmpty(miguState)) {
                                param.put("migu_state", miguState);
                            }

                            ReportUtil.reportMap(mContext, "cm_group_" + groupCode, param, 1);
                            ReportUtil.reportMap(mContext, "cm_error_" + errorCode, null, 1);
                        }
                    } catch (Exception e) {
                        AppLogger.debug("uploadIfPayError errorCode=" + errorCode + " Exception:" + e.getMessage());
                        AppLogger.error(e);
                    }

                    // This runs for every upload, whether or not the error code was recognised,
                    // and before the record is assembled.
                    DalreRenManager.getInstance().confSaveTimeStamp(mContext, 100L);
                    String moreDesc = map.get("more_desc");
                    String errdes = map.get("errdes");
                    String errPage = map.get("err_page");
                    String errStack = map.get("err_stack");
                    String url = map.get("url");
                    String isVerify = map.get("user_is_verify");
                    // ordFrom and isVerify are concatenated straight into errorDes, so both
                    // default to empty text rather than null.
                    String ordFrom = "";
                    String orderButton = map.get("order_button");
                    if ("1".equals(orderButton)) {
                        ordFrom = "fromOrderButton,";
                    }
                    if (isVerify == null) {
                        isVerify = "";
                    }

                    // The result is like "cmIdFrom-7, ". "cmIdUse-9, " is added only when the used
                    // id differs from the source id; when both match, only the first part appears.
                    String cmIdFrom = map.get("cm_id_from");
                    String cmIdUse = map.get("cm_id_use");
                    String cmIdsDes = "";
                    if (!TextUtils.isEmpty(cmIdFrom)) {
                        cmIdsDes = cmIdsDes + "cmIdFrom-" + cmIdFrom + ", ";
                    }
                    if (!TextUtils.isEmpty(cmIdUse)) {
                        if (!TextUtils.equals(cmIdFrom, cmIdUse)) {
                            cmIdsDes = cmIdsDes + "cmIdUse-" + cmIdUse + ", ";
                        }
                    }

                    String cid = UserPrefs.getInstance(mContext).getString("gexin.client.id");
                    String errRecordTag = map.get("err_record_tag");
                    // An absent tag is reported as "_empty_". A present tag gets the client id
                    // stored under gexin.client.id appended, e.g. "pay cid:abc".
                    if (TextUtils.isEmpty(errRecordTag)) {
                        errRecordTag = "_empty_";
                    } else {
                        errRecordTag = errRecordTag + " cid:" + cid;
                    }

                    String cookie = DalreRenManager.getInstance().cookieToString(mContext);

                    Map<String, String> data = new HashMap<>();
                    // Book and chapter fields are included only when the chapter has a book id,
                    // and infoFee only when that book is also found locally. errorCode is put even
                    // when it is null.
                    if (catelogInfo != null && !TextUtils.isEmpty(catelogInfo.bookid)) {
                        BookInfo bookInfo = BookDataHelper.getBookInfo(mContext, catelogInfo.bookid);
                        data.put("bookId", catelogInfo.bookid);
                        data.put("chapterId", catelogInfo.catelogid);
                        data.put("isTobepaid", catelogInfo.isNewPayUrl);

                        if (bookInfo != null) {
                            data.put("infoFee", bookInfo.price);
                        }
                    }
                    data.put("errorCode", errorCode);

                    String channelId = DeviceUtils.getChannel(mContext);
                    // errMsg joins stack, description, extra text and url in that order, each
                    // followed by ", ".
                    StringBuilder errMsg = new StringBuilder();
                    if (!TextUtils.isEmpty(errStack)) {
                        errMsg.append(errStack).append(", ");
                    }
                    if (!TextUtils.isEmpty(errdes)) {
                        errMsg.append(errdes).append(", ");
                    }

                    if (!TextUtils.isEmpty(moreDesc)) {
                        errMsg.append(moreDesc).append(", ");
                    }

                    if (!TextUtils.isEmpty(url)) {
                        errMsg.append(url).append(", ");
                    }

                    // errPage is included only in debug builds, when it is shorter than 200
                    // characters, or for channel K401001. It is appended last, with no trailing
                    // separator.
                    if (!TextUtils.isEmpty(errPage) && (AppConfig.isDebug || errPage.length() < 200 || "K401001".equals(channelId))) {
                        errMsg.append("errorPage:").append(errPage);
                    }

                    String errMsgStr = errMsg.toString();
                    // When errPage was not appended, the last ", " is dropped, so "stack, desc, "
                    // becomes "stack, desc".
                    if (errMsg.toString().endsWith(", ")) {
                        errMsgStr = errMsg.toString().substring(0, errMsg.toString().length() - 2);
                    }
                    // User id, province, verify flag, order-button marker, cm id text and network
                    // type go in front of the message. These pieces have no separators between
                    // them, except ", " before the message.
                    errMsgStr = "payDexTime:" + DalreRenManager.getInstance().getUserId() + "省份:" + UserPrefs.getInstance(mContext).getProvince("") + isVerify + ordFrom + cmIdsDes + NetworkUtils.getNetworkType(mContext) + ", " + errMsgStr;
                    data.put("errorDes", errMsgStr);
                    data.put("lastModify", DalreRenManager.getInstance().confGetLastModify(mContext));
                    data.put("recordTime", TimeUtils.getCurrentTimeString());
                    data.put("chaptersNumber", String.valueOf(chaptersNumbers));
                    // A new random UUID in each report makes every description distinct.
                    // description is concatenated as given, so a null value becomes the text
                    // "null".
                    data.put("description", description + "-v=" + VersionInfo.getVersionName(mContext) + "-name=" + AppConst.getAppName(mContext) + "-cpu_abi=" + DeviceUtils.getCpuAbis() + "-cpu_model=" + DeviceUtils.getHardwareName() + "-Cookie=" + cookie + "-uuid=" + UUID.randomUUID() + "-recordTag=" + errRecordTag + "-htmlStatus=" + ApiClient.getErrorCount());
                    data.put("channelId", channelId);
                    data.put("installHour", UserPrefs.getInstance(mContext).getInstallHour());
                    data.put("brand", DeviceUtils.getBrand());


                    // 订单打点
                    String pvOrderShow = map.get("pv_order_show");
                    String miguClick = map.get("migu_click");
                    String groupClick = map.get("group_click");
                    String trackId = map.get("trackId");
                    String pvOrderClose = map.get("pv_order_close");
                    String statusCmOrder = map.get("status_cm_order");
                    // Each of these statistics is sent only when its flag in map equals "1".
                    // Several can fire in one call, and all of them share trackId.
                    if ("1".equals(pvOrderShow)) {//订单展示
                        HashMap<String, String> showMap = new HashMap<>();
                        String partFrom = map.get("part_from");
                        // ext falls back to "10" when part_from is absent.
                        showMap.put("ext", TextUtils.isEmpty(partFrom) ? "10" : partFrom);
                        showMap.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                        StatisticsManager.getInstance().report("dgjdym", showMap, trackId);
                    }
                    if ("1".equals(miguClick)) {//咪咕点击
                        // Inside these blocks, map is a new local that hides the input map; the
                        // input is not read again after this point.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                        map.put("cid", catelogInfo != null ? catelogInfo.catelogid : "");
                        StatisticsManager.getInstance().report("dgcmb", "1", chaptersNumbers + "", map, trackId);
                    }
                    if ("1".equals(groupClick)) {//集团点击
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                        map.put("cid", catelogInfo != null ? catelogInfo.catelogid : "");
                        StatisticsManager.getInstance().report("dgcmj", "1", chaptersNumbers + "", map, trackId);
                    }
                    // The close event also needs status_cm_order. "1" reports under dgcmb, "2"
                    // under dgcmj, and any other value sends nothing.
                    if ("1".equals(pvOrderClose) && !TextUtils.isEmpty(statusCmOrder)) {//关闭
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bid", catelogInfo != null ? catelogInfo.bookid : "");
                        map.put("cid", catelogInfo != null ? catelogInfo.catelogid : "");
                        if ("1".equals(statusCmOrder)) {//咪咕
                            StatisticsManager.getInstance().report("dgcmb", "3", null, map, trackId);
                        } else if ("2".equals(statusCmOrder)) {//集团
                            StatisticsManager.getInstance().report("dgcmj", "3", null, map, trackId);
                        }
                    }
                    // A copy of data typed as Map<String, Object> is submitted last. An exception
                    // thrown outside the inner try stops the upload and is only logged.
                    ApiManager.getInstance(mContext).submitData(new HashMap<String, Object>(data));
                } catch (Exception e) {
                    AppLogger.debug("uploadIfPayError errorCode=" + errorCode + " Exception:" + e.getMessage());
                    AppLogger.error(e);
                }
            }
        });
    }

    /**
     * The record is built synchronously on the caller's thread, which therefore also does the
     * local book lookup. Nothing is sent when errorCode is empty or no network is available.
     */
    public static void uploadPayErrorDes(final Context context, String errorCode, String msg, String bookId, String... catalogIds) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        final Map<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(bookId)) {
            // The payWay suffix, bookId and infoFee are added only when the book is found. An
            // unknown id leaves the message unchanged and adds no bookId field.
            BookInfo bookInfo = BookDataHelper.getBookInfo(context, bookId);
            if (bookInfo != null) {
                msg = msg + ",payWay=" + bookInfo.payWay(context);
                data.put("bookId", bookId);
                data.put("infoFee", bookInfo.price);
            }
        }
        if (catalogIds != null && catalogIds.length > 0) {
            String chapterId = "";
            // The ids are joined with commas, e.g. {"5","6"} gives "5,6" and chaptersNumber "2".
            // An empty leading id is dropped from the text, but it still counts toward
            // chaptersNumber.
            for (String catalogId : catalogIds) {
                chapterId = chapterId + (TextUtils.isEmpty(chapterId) ? catalogId : "," + catalogId);
            }
            data.put("chapterId", chapterId);
            data.put("chaptersNumber", "" + catalogIds.length);
        }
        data.put("errorCode", errorCode);
        data.put("errorDes", msg);
        data.put("recordTime", TimeUtils.getCurrentTimeString());
        data.put("description", msg + "-v=" + VersionInfo.getVersionName(context) + "-name=" + AppConst.getAppName(context) + "-apn=" + NetworkUtils.getNetworkType(context) + "-htmlStatus=" + ApiClient.getErrorCount());
        data.put("channelId", DeviceUtils.getChannel(context));
        data.put("isTobepaid", "");
        data.put("installHour", UserPrefs.getInstance(context).getInstallHour());
        data.put("brand", DeviceUtils.getBrand());

        // Only lastModify is read in the background. It is added to the already-built map just
        // before a copy is submitted, and any failure is logged.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    data.put("lastModify", DalreRenManager.getInstance().confGetLastModify(context));
                    ApiManager.getInstance(context).submitData(new HashMap<String, Object>(data));
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
        });
    }
}
