/*
 * Builds requests for a portal server, sends them over HTTP and returns the reply text. Most
 * public methods fill a "pub" map of app, user and device fields through buildPublicParams and a
 * "pri" map of call-specific fields. They wrap both in one map and post it under a numeric method
 * code through sendRequestFull. Three signing schemes exist. signParams puts a "sign" into the pub
 * map; signCommonParams returns a "key_sign" for the pri map that also covers four pub fields;
 * signPriParams chains the pub sign into a new pri sign. sendRequestFull and fetchRaw refuse to
 * send when offline or forbidden, may gunzip the reply, and always log and report timing.
 */
package com.tormedex.net2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tormedex.AppConst;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.ErrorRecord;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.net.HttpClient;
import com.tormedex.pay.impl.DalreRenManager;
import com.dalreren.recharge.utils.RechargeWayUtils;
import com.dalreren.recharge.utils.SystemUtils;
import com.iss.httpclient.core.HttpRequestException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import app.util.Base64Utils;
import app.util.BookDataHelper;
import app.util.ChannelConfig;
import app.util.DeviceUtils;
import app.util.IoUtils;
import app.util.LoginWays;
import com.calravo.core.utils.md5.Md5Utils;
import com.calravo.core.utils.net.NetworkUtils;
import app.util.ReportUtil;
import app.util.UserPrefs;
import app.util.VersionInfo;

import org.json.JSONArray;

public class ApiClient {

    /**
     * Holds the application context rather than the one passed in, so the client does not keep a
     * shorter-lived context reachable.
     */
    protected Context context;
    /**
     * Returned by getErrorCount; static, so every instance shares one value.
     */
    private static int errorCount = 0;
    /**
     * Static and shared by all instances: each constructor call overwrites it, and logDebug uses
     * it to name its log file, so the most recently built client decides that name.
     */
    private static String appTag = "";


    /**
     * Derives appTag from the package name. For example, "com.example.reader" loses every "com."
     * and becomes "example.reader", then its dots turn into dashes, giving "example-reader". A
     * null package name is left as null.
     */
    public ApiClient(Context context) {
        this.context =  context.getApplicationContext();
        appTag = DeviceUtils.getAppPackageName(context);
        if (appTag != null) {
            appTag = appTag.replace("com.", "").replace(".", "-");
        }
    }


    //解压以 ISO-8859-1 字符串承载的 gzip 数据，空输入原样返回
    private static String gunzipString(String strZip) throws IOException {
        // Starts empty because this is what comes back when reading fails, since the IOException
        // is only logged. The caller then sees "" rather than the compressed input.
        String strUnzip = "";
        ByteArrayInputStream bis = null;
        GZIPInputStream gzipis = null;
        ByteArrayOutputStream out = null;
        try {
            // A null or empty input is handed back unchanged, so null stays null here.
            if (strZip == null || strZip.length() <= 0) {
                return strZip;
            }
            out = new ByteArrayOutputStream();
            // ISO-8859-1 maps each char 0–255 to exactly one byte, so a string that carries raw
            // gzip bytes turns back into the same bytes; any other charset could alter them.
            bis = new ByteArrayInputStream(strZip.getBytes("ISO-8859-1"));
            gzipis = new GZIPInputStream(bis);
            // Reads in 20 KB chunks until read returns -1; the decompressed bytes are then decoded
            // as UTF-8.
            byte[] buf = new byte[20480];
            int num;
            while ((num = gzipis.read(buf)) >= 0) {
                out.write(buf, 0, num);
            }
            strUnzip = out.toString("utf-8");
        } catch (IOException e) {
            AppLogger.printException(e);
        } finally {
            // Closes all three streams whether decoding succeeded or not.
            IoUtils.closeQuietly(gzipis, bis, out);
        }

        return strUnzip;
    }

    /**
     * Method 248 with an empty pri map. key_sign therefore covers only those of userId, pname,
     * channelCode and appCode in the pub map that are non-empty, and the reply is read.
     */
    public String getSignKey() throws HttpRequestException {
        String url = "248";
        String ret = "";
        HashMap<String, String> pubHashMap = null;

        pubHashMap = buildPublicParams(false);


        HashMap<String, Object> priHashMap = new HashMap<>();
        String commonSign = signCommonParams(priHashMap, pubHashMap);
        // key_sign is put only after the digest is computed; putting it first would make it part
        // of its own signature input.
        priHashMap.put("key_sign", commonSign);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);
        ret = sendRequest(url, param, true);


        return ret;
    }

    /**
     * Method 249. The three payment fields are signed by signCommonParams together with four pub
     * fields, and the request is sent without reading the result.
     */
    public String submitPayment(String moneys, String comicId, String autoPayStatus) throws HttpRequestException {
        String url = "249";
        String ret = "";
        HashMap<String, String> pubHashMap = null;

        pubHashMap = buildPublicParams(false);


        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("pay_total", moneys);
        priHashMap.put("pay_id", comicId);
        priHashMap.put("auto_pay", autoPayStatus);
        String commonSign = signCommonParams(priHashMap, pubHashMap);
        priHashMap.put("key_sign", commonSign);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        ret = sendRequest(url, param, false);

        return ret;
    }


    /**
     * Collects app, user and device fields. Almost every value that comes back null or empty is
     * stored as "", so those keys are always present with non-null values. uId and clientAgent are
     * put only when available, and province and city only when encoding succeeds.
     */
    public HashMap<String, String> buildPublicParams(boolean isAddSign) {
        String appVersionName = VersionInfo.getVersionName(context);
        HashMap<String, String> pubHashMap = new HashMap<>();
        pubHashMap.put("apiVersion", TextUtils.isEmpty(appVersionName) ? "" : appVersionName);
        // The version name plus a fixed suffix is MD5-hashed and then Base64-encoded into
        // clientHash. A null version name still concatenates, as the text "null" followed by the
        // suffix.
        String validate = appVersionName + "123456";
        String clientCheck = Md5Utils.md5(validate);
        String clientHashString = Base64Utils.encodeBase64(clientCheck);
        pubHashMap.put("clientHash", TextUtils.isEmpty(clientHashString) ? "" : clientHashString);

        String userId = UserPrefs.getInstance(context).getUserId();
        pubHashMap.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

        String channelCode = DeviceUtils.getChannel(context);
        pubHashMap.put("channelCode", TextUtils.isEmpty(channelCode) ? "" : channelCode);

        String channelFee = UserPrefs.getInstance(context).getChannelFee();
        pubHashMap.put("channelFee", TextUtils.isEmpty(channelFee) ? "" : channelFee);

        String appCode = DeviceUtils.getAppCode(context);
        pubHashMap.put("appCode", TextUtils.isEmpty(appCode) ? "" : appCode);

        String model = DeviceUtils.getModel();
        pubHashMap.put("model", TextUtils.isEmpty(model) ? "" : model);

        String imsi = DeviceUtils.getImsi(context);
        pubHashMap.put("imsi", TextUtils.isEmpty(imsi) ? "" : imsi);

        String imei = DeviceUtils.getImei(context);
        pubHashMap.put("imei", TextUtils.isEmpty(imei) ? "" : imei);

        String screenWidth = DeviceUtils.getScreenWidth(context);
        String screenHeight = DeviceUtils.getScreenHeight(context);
        // The joined value always contains "x", so the emptiness check below never replaces it;
        // two null sizes would give "nullxnull".
        String screen = screenWidth + "x" + screenHeight;
        pubHashMap.put("screen", TextUtils.isEmpty(screen) ? "" : screen);

        String osVersionName = DeviceUtils.getAndroidVersion();
        pubHashMap.put("os", TextUtils.isEmpty(osVersionName) ? "" : osVersionName);

        String pname = DeviceUtils.getAppPackageName(context);
        pubHashMap.put("pname", TextUtils.isEmpty(pname) ? "" : pname);

        String apn = NetworkUtils.getApnName(context);
        pubHashMap.put("apn", TextUtils.isEmpty(apn) ? "" : apn);

        pubHashMap.put("subPline", "2");

        boolean isLSW = UserPrefs.getInstance(context).isLswEnabled();
        // "2" when the preference is set, "1" otherwise.
        String lsw = isLSW ? "2" : "1";
        pubHashMap.put("lsw", lsw);


        String uId = UserPrefs.getInstance(context).getUId();
        // uId is added only when non-empty, so receivers must allow the key to be missing.
        if (!TextUtils.isEmpty(uId)) {
            pubHashMap.put("uId", uId);
        }

        // Both values are URL-encoded as UTF-8. Any exception stops the block where it happens, so
        // the keys not yet put are left out and the error is only logged.
        try {
            String strAddress = UserPrefs.getInstance(context).getProvince("");
            strAddress = URLEncoder.encode(strAddress, "UTF-8");
            pubHashMap.put("province", strAddress);

            String strCity = UserPrefs.getInstance(context).getCity("");
            strCity = URLEncoder.encode(strCity, "UTF-8");
            pubHashMap.put("city", strCity);
        } catch (Exception e) {
            AppLogger.printException(e);
        }

        String dalreRenSupport = "2";
        pubHashMap.put("dalreRenSupport", dalreRenSupport);

        ChannelConfig channelConfig = ChannelConfig.getInstance(context);
        // clientAgent is added only when a channel config exists and has a non-empty SVN version,
        // for example "svnVer_" followed by that version.
        if (channelConfig != null && !TextUtils.isEmpty(channelConfig.getSvnVersion())) {
            String clientPluginConfig = "svnVer_" + channelConfig.getSvnVersion();
            pubHashMap.put("clientAgent", clientPluginConfig);
        }

        String brand = DeviceUtils.getBrand();
        pubHashMap.put("brand", TextUtils.isEmpty(brand) ? "" : brand);

        String macAddr = DeviceUtils.getMacAddress(context);
        pubHashMap.put("macAddr", TextUtils.isEmpty(macAddr) ? "" : macAddr);

        // deviceId comes from a different DeviceUtils class, written out in full, and not from the
        // one imported above.
        String deviceId = com.calravo.chuchutui.utils.DeviceUtils.getDeviceId(context);
        pubHashMap.put("deviceId", TextUtils.isEmpty(deviceId) ? "" : deviceId);

        String phoneNum = DalreRenManager.getInstance().getPhoneNum(context);
        pubHashMap.put("cmTel", TextUtils.isEmpty(phoneNum) ? "" : phoneNum);


        int cmErrStatus = DalreRenManager.getInstance().getCmErrorStatus(context);
        // The integer status is stored as its decimal text, because the map holds only strings.
        pubHashMap.put("cme", String.valueOf(cmErrStatus));

        pubHashMap.put("v", "4");
        pubHashMap.put("p", "29");

        // Signing runs last so the digest covers every field put above. Any key a caller adds or
        // changes afterwards is not covered unless the caller signs again, as reportReadDuration
        // and bindAccount do.
        if (isAddSign) {
            signParams(pubHashMap);
        }

        return pubHashMap;
    }


    /**
     * Keys are sorted in String natural order, which compares UTF-16 code units, so uppercase
     * letters sort before lowercase ones. Empty keys and sign, province, address and city are
     * skipped. Each pair becomes "key=value&", the fixed key text is appended, and the MD5 is put
     * under "sign". For example, {b:"2", a:"1", city:"x"} hashes
     * "a=1&b=2&key=SIGN_KEY_PLACEHOLDER". Skipping "sign" means that signing an already signed map
     * gives the same digest.
     */
    public static void signParams(Map<String, String> paraMap) {
        List keys = new ArrayList();

        Set set = paraMap.keySet();
        for (Object anSet : set) {
            String key = (String) anSet;
            if (!TextUtils.isEmpty(key) && !"sign".equals(key) && !TextUtils.equals(key, "province") && !TextUtils.equals(key, "address") && !TextUtils.equals(key, "city")) {
                keys.add(key);
            }
        }
        Collections.sort(keys, new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return ((String) left).compareTo((String) right);
            }

        });
        StringBuffer signTemp = new StringBuffer();
        for (Object key1 : keys) {
            String key = (String) key1;
            // A null value is appended as the text "null" by StringBuffer.append.
            String value = paraMap.get(key);
            signTemp.append(key);
            signTemp.append("=");
            signTemp.append(value);
            signTemp.append("&");
        }

        // Logged before the fixed key is appended, so the debug line shows the text without it.
        AppLogger.debug("IshuguiRequest->commonSignTemp:" + signTemp.toString());

        signTemp.append("key=SIGN_KEY_PLACEHOLDER");

        String sign = Md5Utils.md5(signTemp.toString());
        paraMap.put("sign", sign);
    }

    /**
     * Static version of buildPublicParams for callers that have only a Context. It adds "version"
     * and, only when a phone number exists, "userTel". It URL-encodes model and brand, sets v to
     * "1", and leaves out clientHash, lsw, uId, province, city, cmTel and cme.
     */
    public static HashMap<String, String> buildContextParams(Context context, boolean isAddSign) {
        HashMap<String, String> pubHashMap = new HashMap<>();
        String appVersionName = VersionInfo.getVersionName(context);
        String userId = UserPrefs.getInstance(context).getUserId();

        String version = VersionInfo.getVersionName(context);
        pubHashMap.put("version", TextUtils.isEmpty(version) ? "" : version);

        String phoneNum = DalreRenManager.getInstance().getPhoneNum(context);
        if (!TextUtils.isEmpty(phoneNum)) {
            pubHashMap.put("userTel", phoneNum);
        }


        pubHashMap.put("apiVersion", TextUtils.isEmpty(appVersionName) ? "" : appVersionName);


        pubHashMap.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

        String channelCode = DeviceUtils.getChannel(context);
        pubHashMap.put("channelCode", TextUtils.isEmpty(channelCode) ? "" : channelCode);

        String channelFee = UserPrefs.getInstance(context).getChannelFee();
        pubHashMap.put("channelFee", TextUtils.isEmpty(channelFee) ? "" : channelFee);

        String appCode = DeviceUtils.getAppCode(context);
        pubHashMap.put("appCode", TextUtils.isEmpty(appCode) ? "" : appCode);

        String model = DeviceUtils.getModel();
        String encodeModel = "";
        try {
            // If encoding throws, for example on a null model, the raw value is used instead.
            encodeModel = URLEncoder.encode(model, "utf-8");
        } catch (Exception e) {
            encodeModel = model;
        }

        pubHashMap.put("model", TextUtils.isEmpty(encodeModel) ? "" : encodeModel);

        String imsi = DeviceUtils.getImsi(context);
        pubHashMap.put("imsi", TextUtils.isEmpty(imsi) ? "" : imsi);

        String imei = DeviceUtils.getImei(context);
        pubHashMap.put("imei", TextUtils.isEmpty(imei) ? "" : imei);

        String screenWidth = DeviceUtils.getScreenWidth(context);
        String screenHeight = DeviceUtils.getScreenHeight(context);
        String screen = screenWidth + "x" + screenHeight;
        pubHashMap.put("screen", TextUtils.isEmpty(screen) ? "" : screen);

        String osVersionName = DeviceUtils.getAndroidVersion();
        pubHashMap.put("os", TextUtils.isEmpty(osVersionName) ? "" : osVersionName);

        String pname = DeviceUtils.getAppPackageName(context);
        pubHashMap.put("pname", TextUtils.isEmpty(pname) ? "" : pname);

        String apn = NetworkUtils.getApnName(context);
        pubHashMap.put("apn", TextUtils.isEmpty(apn) ? "" : apn);


        String dalreRenSupport = "2";
        pubHashMap.put("dalreRenSupport", dalreRenSupport);

        ChannelConfig channelConfig = ChannelConfig.getInstance(context);
        if (channelConfig != null && !TextUtils.isEmpty(channelConfig.getSvnVersion())) {
            String clientPluginConfig = "svnVer_" + channelConfig.getSvnVersion();
            pubHashMap.put("clientAgent", clientPluginConfig);
        }


        String brand = DeviceUtils.getBrand();
        String encodeBrand = "";
        try {
            encodeBrand = URLEncoder.encode(brand, "utf-8");
        } catch (Exception e) {
            encodeBrand = brand;
        }

        pubHashMap.put("brand", TextUtils.isEmpty(encodeBrand) ? "" : encodeBrand);

        String macAddr = DeviceUtils.getMacAddress(context);
        pubHashMap.put("macAddr", TextUtils.isEmpty(macAddr) ? "" : macAddr);

        String deviceId = com.calravo.chuchutui.utils.DeviceUtils.getDeviceId(context);
        // Unlike the other fields, deviceId is stored without an emptiness check, so it can be
        // null.
        pubHashMap.put("deviceId", deviceId);


        pubHashMap.put("v", "1");
        pubHashMap.put("subPline", "2");
        pubHashMap.put("p", "29");


        if (isAddSign) {
            signParams(pubHashMap);
        }

        return pubHashMap;
    }

    /**
     * Appends one line to a file under external storage named after appTag. For example, appTag
     * "example-reader" writes to .ishugui/.log/example-reader_log.txt, and before any constructor
     * has run the name is just "_log.txt".
     */
    public static void logDebug(String logInfo) {
        String logPath = Environment.getExternalStorageDirectory() + "/.ishugui/.log/" + appTag + "_log.txt";
        AppLogger.appendToFile(logPath, logInfo);
    }


    /**
     * Posts to the default portal with no gunzip and passes objRefer through to HttpClient.post.
     */
    private String sendRequest(String method, HashMap<String, Object> params, boolean isReadResult, Object objRefer) throws HttpRequestException {
        return sendRequestFull(ServerUrls.getPortalUrl(), method, params, isReadResult, false, objRefer);
    }


    /**
     * Same as the overload above, with a null reference object.
     */
    private String sendRequest(String method, HashMap<String, Object> params, boolean isReadResult) throws HttpRequestException {
        return sendRequestFull(ServerUrls.getPortalUrl(), method, params, isReadResult, false, null);
    }

    /**
     * The short form that many callers use. It posts without reading the result but runs the reply
     * through gunzipString.
     */
    private String sendRequest(String method, HashMap<String, Object> params) throws HttpRequestException {
        return sendRequestFull(ServerUrls.getPortalUrl(), method, params, false, true, null);
    }


    /**
     * Uses a per-method URL from the pay manager's "record_url" config when one is set, and
     * otherwise the default portal URL.
     */
    private String sendWithRecordUrl(String method, HashMap<String, Object> params, boolean isReadResult) throws HttpRequestException {
        String portalUrl = DalreRenManager.getInstance().confGet(context, "record_url", method);
        if (TextUtils.isEmpty(portalUrl)) {
            portalUrl = ServerUrls.getPortalUrl();
        }
        return sendRequestFull(portalUrl, method, params, isReadResult, false, null);
    }

    /**
     * Both precondition checks throw with code 0 before the timer starts, so those refusals are
     * neither logged nor reported. Everything after them runs inside try/finally, so every
     * attempt, successful or not, produces exactly one log line and one report.
     */
    private String sendRequestFull(String portalUrl, String method, HashMap<String, Object> params, boolean isReadResult, boolean isUnzipResult, Object obj) throws HttpRequestException {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new HttpRequestException(new Exception("Net Down"), 0);
        }
        if (UserPrefs.getInstance(context).isGxbForbidden()) {
            throw new HttpRequestException(new Exception("GXB Forbid"), 0);
        }

        long t1 = System.currentTimeMillis();
        String ret = "";
        int len = 0;
        Exception exception = null;


        try {
            ret = HttpClient.getInstance().post(portalUrl, method, params, isReadResult, obj);

            // The catch around the unzip only takes exceptions that gunzipString does not handle
            // itself; its IOExceptions are already turned into an empty result.
            if (isUnzipResult) {
                try {
                    ret = gunzipString(ret);
                } catch (Exception e) {
                    // 解压失败时保留原始结果
                }
            }

            // A null reply makes length() throw here. That exception is caught below, reported,
            // and rethrown wrapped with code 0.
            len = ret.length();
            return ret;
        } catch (HttpRequestException e) {
            exception = e;
            throw e;
        } catch (Exception e) {
            exception = e;
            throw new HttpRequestException(e, 0);
        } finally {
            long t2 = System.currentTimeMillis();
            long t = t2 - t1;


            // exception is null only when the try block reached its return, so this branch means
            // success. The log line looks like "c110,t=85ms,res=(2048)", built from the method
            // code, elapsed milliseconds and reply length.
            if (exception == null) {
                logDebug("c" + method + ",t=" + t + "ms,res=(" + len + ")");

                ReportUtil.reportRequest(context, portalUrl, method, t, len, null);

            } else {
                logDebug("c" + method + ",t=" + t + "ms,exception=(" + exception + ")");

                ReportUtil.reportRequest(context, portalUrl, method, t, 0, exception);

            }
        }


    }

    /**
     * Method 245, sent unsigned. The argument qq is sent as feedback_hope_content, contact as
     * feedback_content and feedback_content as feedback_lastkey. The one-argument
     * URLEncoder.encode uses the platform default charset and throws on null before any request is
     * made.
     */
    public String submitFeedback(String feedback_num, String qq, String contact, String feedback_content, String sex) throws HttpRequestException {
        String url = "245";
        HashMap<String, String> pubHashMap = buildPublicParams(false);

        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("feedback_num", feedback_num);
        priHashMap.put("feedback_hope_content", URLEncoder.encode(qq));
        priHashMap.put("feedback_content", URLEncoder.encode(contact));
        priHashMap.put("feedback_lastkey", URLEncoder.encode(feedback_content));
        priHashMap.put("sex", sex);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, true);
    }

    /**
     * Method 169. Unlike searchByType, the keyword is sent without URL-encoding.
     */
    public String getSearchResults(String searchStr, String visitPageNo, String count) throws HttpRequestException {
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("keyword", searchStr);
        priHashMap.put("index", visitPageNo);
        priHashMap.put("totalNum", count);

        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest("169", param, true);

    }

    /**
     * Method 165, with the user's sex from preferences turned into text. The reply is saved to the
     * HTTP cache under "165" with the current epoch milliseconds. This happens only after the
     * request returns, because a failure throws first.
     */
    public String getSexRecommend() throws HttpRequestException {
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("v", "1");
        priHashMap.put("sex", "" + UserPrefs.getInstance(context).getSex());
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        String result = sendRequest("165", param, true);
        HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
        httpCacheInfo.url = "165";

        httpCacheInfo.response = result;

        httpCacheInfo.gmt_create = System.currentTimeMillis() + "";
        BookDataHelper.saveHttpCache(context, httpCacheInfo);
        return result;

    }

    /**
     * Method 268. The keyword is URL-encoded with the platform default charset, page is sent as
     * index and totalNum as size.
     */
    public String searchByType(String keyword, String type, String page, String totalNum) throws HttpRequestException {
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("keyword", URLEncoder.encode(keyword));
        priHashMap.put("index", page);
        priHashMap.put("size", totalNum);
        priHashMap.put("search_type", type);
        priHashMap.put("sex", "" + UserPrefs.getInstance(context).getSex());

        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest("268", param, true);
    }

    /**
     * Method 269: the raw search key is the only private field.
     */
    public String getSearchSuggest(String searchKey) throws HttpRequestException {

        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("keyword", searchKey);
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest("269", param, true);

    }

    /**
     * Method 157. The pay fields and channel values from preferences, which default to "", are
     * sent along with the app signature. objRefer is passed down to HttpClient.
     */
    public String getBookPayInfo(String bookId, String bookPayWay, int chapterPayId, Object objRefer) throws HttpRequestException {
        String url = "157";
        String ret = "";
        HashMap<String, String> pubHashMap = null;

        pubHashMap = buildPublicParams(false);


        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("bookId", bookId);
        priHashMap.put("bookPayWay", bookPayWay);
        priHashMap.put("vtv", "9");
        priHashMap.put("v", "2");
        priHashMap.put("wxSign", SystemUtils.getAppSignNature(context));
        String cctUserId = UserPrefs.getInstance(context).getString("dz_app_channel_cctuserid", "");
        priHashMap.put("penetrate_id", cctUserId);
        String cctUserType = UserPrefs.getInstance(context).getString("dz_app_channel_cctusertype", "");
        priHashMap.put("sdkchannel_type", cctUserType);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);
        // defbook is put after the pri map was placed into param. Because param holds the same map
        // object, the field is still sent.
        priHashMap.put("defbook", String.valueOf(chapterPayId));

        ret = sendRequest(url, param, true, objRefer);

        return passThrough(ret);
    }


    /**
     * Method 144 with an empty pri map. Like getSexRecommend, it stores the reply in the HTTP
     * cache under "144", with a millisecond timestamp, once the request has succeeded.
     */
    public String getConfigInfo() throws HttpRequestException {
        String url = "144";
        HashMap<String, String> pubHashMap = null;

        pubHashMap = buildPublicParams(false);


        HashMap<String, Object> priHashMap = new HashMap<>();

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        String result = sendRequest(url, param, true);
        HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
        httpCacheInfo.url = "144";

        httpCacheInfo.response = result;

        httpCacheInfo.gmt_create = System.currentTimeMillis() + "";

        BookDataHelper.saveHttpCache(context, httpCacheInfo);
        return result;
    }

    /**
     * Method 145: sends type and id unsigned and reads the reply.
     */
    public String getResourceInfo(String type, String id) throws HttpRequestException {
        String url = "145";
        HashMap<String, String> pubHashMap = buildPublicParams(false);


        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("type", type);
        priHashMap.put("id", id);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, true);
    }

    /**
     * Method 117: sends only the book id and reads the reply.
     */
    public String getBookInfo(String bookId) throws HttpRequestException {
        String url = "117";
        HashMap<String, String> pubHashMap = buildPublicParams(false);

        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("bookId", bookId);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, true);
    }

    //上传加载时间的log
    public String reportLoadTime(String alertType, String channelId, String cssTime, String jsTime, String htmlTime, String typeOne) throws HttpRequestException {
        // Method 139, sent through the two-argument overload, so the reply is not read but is
        // gunzipped. alertType is sent as bsType and channelId as channelType.
        String url = "139";
        HashMap<String, String> pubHashMap = buildPublicParams(false);

        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("bsType", alertType);
        priHashMap.put("channelType", channelId);
        priHashMap.put("cssTime", cssTime);
        priHashMap.put("jsTime", jsTime);
        priHashMap.put("htmlTime", htmlTime);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param);
    }

    /**
     * Method 110. The book id, pay way and default-book flag come from the BookInfo; the pay way
     * and the flag are turned into text. The other fields are passed through as given.
     */
    public String getChapterContent(BookInfo info, String marketId, String chapterId, String chapterStatus,
                                    String chapterEndId, String needBlockList) throws HttpRequestException {
        String url = "110";
        HashMap<String, String> pubHashMap = null;

        pubHashMap = buildPublicParams(false);

        Map<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("bookId", info.bookid);
        priHashMap.put("payWay", info.payWay(context) + "");
        priHashMap.put("marketId", marketId);
        priHashMap.put("chapterId", chapterId);
        priHashMap.put("chapterStatus", chapterStatus);
        priHashMap.put("defbook", String.valueOf(info.isdefautbook));
        priHashMap.put("vtv", "9");
        priHashMap.put("v", "2");
        priHashMap.put("chapterEndId", chapterEndId);
        priHashMap.put("needBlockList", needBlockList);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        String result = sendRequest(url, param, true);

        return result;
    }

    /**
     * Method 124: sends only the book id and reads the reply.
     */
    public String getBookDetail(String bookId) throws HttpRequestException {
        String url = "124";

        HashMap<String, String> pubHashMap = buildPublicParams(false);

        Map<String, Object> priHashMap = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();
        priHashMap.put("bookId", bookId);

        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, true);
    }

    /**
     * Method 156: sends only the book id and reads the reply.
     */
    public String getBookChapters(String bookId) throws HttpRequestException {
        String url = "156";

        HashMap<String, String> pubHashMap = buildPublicParams(false);

        Map<String, Object> priHashMap = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();
        priHashMap.put("bookId", bookId);

        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, true);
    }

    /**
     * Method 153. The list itself is the pri value, with no wrapping map and no signature.
     */
    public String uploadChapterErrors(ArrayList<ChapterErrorBeanInfo> list) throws HttpRequestException {
        String url = "153";
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", list);
        return sendRequest(url, param, true);
    }

    /**
     * Returns null when offline instead of throwing, so callers must check for null. It also adds
     * isUpLoad and uID to the caller's own map, and those changes stay after the call.
     */
    public String uploadErrorRecord(Map<String, Object> params) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }
        String url = "143";

        HashMap<String, String> pubHashMap = buildPublicParams(false);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        params.put("isUpLoad", "1");
        param.put("pri", params);
        // Put after the map went into param; it is the same object, so uID is still sent. long
        // plus double is added as numbers before turning into text: 1000000000000 + 0.25 becomes
        // "1.00000000000025E12".
        params.put("uID", System.currentTimeMillis() + Math.random() + "");

        String ret = null;

        DalreRenManager payManager = DalreRenManager.getInstance();
        ChannelConfig channelConfig = ChannelConfig.getInstance(context);
        boolean flag = false;
        // Any failure leads to exactly one retry. A second failure is swallowed, so ret stays
        // null.
        try {
            ret = sendWithRecordUrl(url, param, true);
        } catch (Exception e) {
            try {
                ret = sendWithRecordUrl(url, param, true);
            } catch (Exception ignored) {

            }
        } finally {
            // Runs after both attempts. The record is stored locally only when debug logging is on
            // and a reply came back.
            flag = AppLogger.isDebugEnabled();
            if (flag && ret != null) {
                ErrorRecord record = new ErrorRecord(params,
                        DeviceUtils.getChannel(context),
                        payManager.confGetLastModify(context),
                        channelConfig.getSvnVersion(),
                        String.valueOf(UserPrefs.getInstance(context).getRecordFlag()));
                BookDataHelper.saveErrorRecord(context, record);
            }
        }

        return ret;
    }

    /**
     * Method 194: page1 is sent as pIndex and page2 as totalNum.
     */
    public String getRankingPage(String page1, String page2) throws HttpRequestException {
        String url = "194";
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("v", "1");
        map1.put("pIndex", page1);
        map1.put("totalNum", page2);
        param.put("pub", pubHashMap);
        param.put("pri", map1);
        String result = sendRequest(url, param, true);
        return result;
    }


    /**
     * Method 198. action goes into the map, and so into key_sign, only when it is non-empty.
     */
    public String getCategoryAction(String type, String expand, String action) throws HttpRequestException {
        String url = "198";
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("type", type);
        priHashMap.put("expand", expand);
        if (!TextUtils.isEmpty(action)) {
            priHashMap.put("action", action);
        }
        String sign = signCommonParams(priHashMap, pubHashMap);
        priHashMap.put("key_sign", sign);
        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);
        return sendRequest(url, param, true);
    }

    public static int getErrorCount() {
        return errorCount;
    }


    /**
     * Every key is included, including empty ones. String values are used as they are, an
     * ArrayList becomes its JSONArray text, and any other type, including null, becomes "". Pairs
     * are sorted and joined with "&" and no trailing separator. The result is prefixed with
     * valueString and MD5-hashed, with no fixed key appended. For example, {chapterId:"c",
     * bookId:"b"} with prefix "S" hashes "SbookId=b&chapterId=c". A null prefix becomes the text
     * "null".
     */
    private String signPriParams(HashMap<String, Object> paraMap, String valueString) {

        List keys = new ArrayList();

        Set set = paraMap.keySet();
        for (Object aSet : set) {
            String key = (String) aSet;
            keys.add(key);
        }
        Collections.sort(keys, new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return ((String) left).compareTo((String) right);
            }

        });
        StringBuffer signTemp = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            Object obj = paraMap.get(key);

            String value = "";
            if (obj instanceof String) {
                value = (String) obj;
            } else if (obj instanceof ArrayList) {
                JSONArray array = new JSONArray();
                List sList = (ArrayList) obj;
                if (sList != null && sList.size() > 0) {
                    for (int j = 0; j < sList.size(); j++) {
                        array.put(sList.get(j));
                    }
                }
                value = array.toString();
            }

            // The last pair gets no "&", unlike signParams and signCommonParams, which leave a
            // trailing separator before the key.
            if (keys.size() - 1 == i) {

                signTemp.append(key);
                signTemp.append("=");
                signTemp.append(value);
            } else {
                signTemp.append(key);
                signTemp.append("=");
                signTemp.append(value);
                signTemp.append("&");
            }
        }
        String signTemp2 = valueString + signTemp.toString();
        AppLogger.debug("IshuguiRequest->getSignByPriParams signString:" + signTemp2);

        String sign = Md5Utils.md5(signTemp2);
        AppLogger.debug("IshuguiRequest->getSignByPriParams finalSignString:" + sign);


        return sign;
    }

    //阅读时长上报
    public String reportReadDuration(String bookId, String operateTime, String bookReadNum) throws HttpRequestException {
        // Method 215. buildPublicParams(true) must run first so that pub already holds "sign".
        // That sign then prefixes the pri digest, and the result replaces it. operateTime is sent
        // as chapterId and bookReadNum as operateDur.
        String url = "215";
        HashMap<String, String> pubHashMap = buildPublicParams(true);


        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("bookId", bookId);
        priHashMap.put("chapterId", operateTime);
        priHashMap.put("operateDur", bookReadNum);
        String commonSign = signPriParams(priHashMap, pubHashMap.get("sign"));
        pubHashMap.put("sign", commonSign);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        return sendRequest(url, param, false);
    }


    /**
     * Method 230. The pub map is signed with signParams and the pri map is sent unsigned. sourceIp
     * carries the portal URL this client posts to, and payDexTime carries the pay manager's user
     * id. isLogin is "1" when logged in and "2" otherwise.
     */
    public String getRechargeConfig(String schannel) throws HttpRequestException {
        String url = "230";
        String ret = "";
        HashMap<String, String> pubHashMap = null;

        pubHashMap = buildPublicParams(true);


        HashMap<String, Object> priHashMap = new HashMap<>();

        String vcode = String.valueOf(VersionInfo.getVersionCode(context));
        priHashMap.put("rCode", vcode);
        DalreRenManager payManager = DalreRenManager.getInstance();
        priHashMap.put("lastModify", payManager.confGetLastModify(context));
        priHashMap.put("payDexTime", payManager.getUserId());
        priHashMap.put("czip", "0");
        priHashMap.put("vtv", "9");
        priHashMap.put("apkversion", "1");


        String portalUrl = ServerUrls.getPortalUrl();
        priHashMap.put("sourceIp", portalUrl);
        priHashMap.put("v", "1");


        String sign = SystemUtils.getAppSignNature(context);
        priHashMap.put("appSign", sign);


        priHashMap.put("supportLoginWay", "[\"QQ\",\"WECHAT\",\"SINA\"");
        String isLogin = UserPrefs.getInstance(context).isLogin() ? "1" : "2";

        priHashMap.put("isLogin", isLogin);
        priHashMap.put("f", schannel);
        priHashMap.put("utd_id", DeviceUtils.getUtdid(AppConst.appContext));
        priHashMap.put("isInsHwSevice", DeviceUtils.isHuaweiDevice(context));

        String isLoginHW = UserPrefs.getInstance(context).isLogin() ? "1" : "2";
        priHashMap.put("isLogin", isLoginHW);
        String bindid = UserPrefs.getInstance(context).getString("dz_app_channel_cctuserid", "");
        priHashMap.put("penetrate_id", bindid);
        String is_cct_vip = UserPrefs.getInstance(context).getString("dz_app_channel_cctvip_status", "");
        priHashMap.put("is_cct_vip", is_cct_vip);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        ret = sendRequest(url, param, false);

        return ret;
    }


    /**
     * Method 231. The pub map is signed; idStrs is sent only when non-empty, and the pay way and
     * last recommended book come from preferences.
     */
    public String getPayWays(String idStrs, String apkversion) throws HttpRequestException {
        String url = "231";
        String ret = "";
        HashMap<String, String> pubHashMap = buildPublicParams(true);

        HashMap<String, Object> priHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(idStrs)) {
            priHashMap.put("idStrs", idStrs);
        }

        priHashMap.put("vtv", "9");
        priHashMap.put("v", "10");
        priHashMap.put("f", apkversion);

        UserPrefs p = UserPrefs.getInstance(context);
        String appPayWay = p.getAppPayWay();
        priHashMap.put("appPayWay", appPayWay);


        String last_rcmbook_id = p.getLastRecommendBookId();
        priHashMap.put("last_rcmbook_id", last_rcmbook_id);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        ret = sendRequest(url, param, false);

        return ret;
    }

    /**
     * Method 237. Both signatures are applied: signParams on pub and key_sign on pri.
     * signCommonParams keeps only String and Integer values, so the chapter_ids list is sent but
     * is not part of key_sign.
     */
    public String buyChapters(String bookId, ArrayList<String> chapterIds, String perOnly, String payWay) throws HttpRequestException {

        String url = "237";
        HashMap<String, String> pubHashMap = buildPublicParams(true);
        HashMap<String, Object> priHashMap = new HashMap<>();

        priHashMap.put("book_id", bookId);
        priHashMap.put("chapter_ids", chapterIds);
        priHashMap.put("auto_pay", perOnly);
        priHashMap.put("market_key", payWay);
        priHashMap.put("paydex_time", DalreRenManager.getInstance().getUserId());

        String sign = signCommonParams(priHashMap, pubHashMap);
        priHashMap.put("key_sign", sign);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        String ret = sendRequest(url, param, false);
        return ret;
    }

    /**
     * Method 239. The pub map is signed; the pri fields, including the pay manager's user id as
     * paydex_time, are unsigned.
     */
    public String checkChapterPurchase(String bookId, String chapterId, String payWay) throws HttpRequestException {


        String url = "239";
        HashMap<String, String> pubHashMap = buildPublicParams(true);
        HashMap<String, Object> priHashMap = new HashMap<>();

        priHashMap.put("book_id", bookId);
        priHashMap.put("chapter_id", chapterId);
        priHashMap.put("market_key", payWay);
        priHashMap.put("paydex_time", DalreRenManager.getInstance().getUserId());

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);
        String ret = sendRequest(url, param, false);

        return ret;
    }


    /**
     * Method 241. The pub map is signed and the book and chapter ids are sent unsigned.
     */
    public String getChapterStatus(String bookId, String chapterId) throws HttpRequestException {

        String url = "241";
        HashMap<String, String> pubHashMap = buildPublicParams(true);
        HashMap<String, Object> priHashMap = new HashMap<>();

        priHashMap.put("book_id", bookId);
        priHashMap.put("chapter_id", chapterId);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);
        String ret = sendRequest(url, param, false);

        return ret;
    }

    /**
     * Method 242. param has no "pri" entry at all, rather than an empty map.
     */
    public String getAccountConfig() throws HttpRequestException {

        String url = "242";
        HashMap<String, String> pubHashMap = buildPublicParams(false);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        String ret = sendRequest(url, param, true);

        return ret;
    }

    /**
     * Leaves paraMap unchanged, so the caller puts key_sign afterwards. It copies qualifying pri
     * values into a new map, then sets userId, pname, channelCode and appCode from pub when they
     * are non-empty; those override pri keys with the same name. Keys are sorted, joined as
     * "k=v&", the fixed key is appended, and the result is MD5-hashed. For example, pri
     * {pay_total:"6", auto_pay:"", pay_id:"42"} with pub userId "u1", pname "p", channelCode "",
     * appCode "a" hashes
     * "appCode=a&pay_id=42&pay_total=6&pname=p&userId=u1&key=SIGN_KEY_PLACEHOLDER".
     */
    public String signCommonParams(Map<String, Object> paraMap, Map<String, String> pubHashMap) {//pub

        Map<String, Object> priMap = new HashMap<>();

        for (String s : paraMap.keySet()) {
            String key = s;
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = paraMap.get(key);

            // && binds tighter than ||, so a value is kept when it is a non-empty String other
            // than the literal "null", or when it is any Integer. null, "", "null", lists and
            // other types are dropped.
            if (value != null && (value instanceof String && !TextUtils.isEmpty((CharSequence) value) && !"null".equals(value) || value instanceof Integer)) {
                priMap.put(key, value + "");
            }

        }

        String userId = pubHashMap.get("userId");
        String pname = pubHashMap.get("pname");
        String channelCode = pubHashMap.get("channelCode");
        String appCode = pubHashMap.get("appCode");
        if (!TextUtils.isEmpty(userId)) {
            priMap.put("userId", userId);
        }
        if (!TextUtils.isEmpty(pname)) {
            priMap.put("pname", pname);
        }
        if (!TextUtils.isEmpty(channelCode)) {
            priMap.put("channelCode", channelCode);
        }
        if (!TextUtils.isEmpty(appCode)) {
            priMap.put("appCode", appCode);
        }


        List keys = new ArrayList();
        Set set = priMap.keySet();
        for (Object aSet : set) {
            String key = (String) aSet;
            if (priMap.get(key) != null && !TextUtils.isEmpty((CharSequence) priMap.get(key))) {
                keys.add(key);
            }
        }
        Collections.sort(keys, new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return ((String) left).compareTo((String) right);
            }

        });
        StringBuffer signTemp = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            String value = (String) priMap.get(key);

            signTemp.append(key);
            signTemp.append("=");
            signTemp.append(value);
            signTemp.append("&");
        }
        // As in signParams, the debug line is written before the fixed key is appended.
        AppLogger.debug("IshuguiRequest->commonSignTemp:" + signTemp.toString());
        signTemp.append("key=SIGN_KEY_PLACEHOLDER");
        String sign = Md5Utils.md5(signTemp.toString());
        AppLogger.debug("IshuguiRequest->finalSign:" + sign);

        return sign;
    }


    /**
     * Method 244. The pub map is signed and the book id is sent unsigned; the reply is read.
     */
    public String getBookStatus(String bookId) throws HttpRequestException {
        String url = "244";
        HashMap<String, String> pubHashMap = buildPublicParams(true);
        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("book_id", bookId);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        String ret = sendRequest(url, param, true);
        return ret;
    }


    /**
     * Method 161: id is sent as listValue, pageSize as totalNum and typeStr as listType.
     */
    public String getBookList(String id, String pageindex, String pageSize, String typeStr) throws HttpRequestException {
        String url = "161";
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("listValue", id);
        priHashMap.put("index", pageindex);
        priHashMap.put("totalNum", pageSize);
        priHashMap.put("listType", typeStr);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        return sendRequest(url, param, true);
    }

    /**
     * Method 232 with an empty pri map. The full pub map, device fields included, is written to
     * the error log before sending.
     */
    public String getLotsBookDetailInfo() throws HttpRequestException {

        String url = "232";

        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);
        AppLogger.error("getLotsBookDetailInfoRequest:pub:" + pubHashMap.toString());

        return sendRequest(url, param, true);
    }

    /**
     * Method 258: readPref is sent as channel_id and itemScbValue as readpref, both covered by
     * key_sign.
     */
    public String getChannelPage(String readPref, String itemScbValue) throws HttpRequestException {
        String url = "258";

        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();

        priHashMap.put("channel_id", readPref);

        priHashMap.put("readpref", itemScbValue);

        String commonSign = signCommonParams(priHashMap, pubHashMap);
        priHashMap.put("key_sign", commonSign);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, false);
    }


    /**
     * Method 259 with an id and a reading preference, signed with key_sign; getTabContent uses the
     * same code and adds tab_id.
     */
    public String getItemContent(String ul, String readpref) throws HttpRequestException {

        String url = "259";


        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();


        priHashMap.put("id", ul);
        priHashMap.put("readpref", readpref);

        String commonSign = signCommonParams(priHashMap, pubHashMap);
        priHashMap.put("key_sign", commonSign);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        return sendRequest(url, param, false);
    }


    /**
     * Same method code as getItemContent; the extra tab_id is also covered by key_sign.
     */
    public String getTabContent(String id, String tabId, String readpref) throws HttpRequestException {
        String url = "259";

        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();

        priHashMap.put("id", id);
        priHashMap.put("tab_id", tabId);

        priHashMap.put("readpref", readpref);

        String commonSign = signCommonParams(priHashMap, pubHashMap);
        priHashMap.put("key_sign", commonSign);


        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        return sendRequest(url, param, false);
    }

    //这里以一个绝对路径去请求网络
    public String getUrlContent(String url) throws HttpRequestException {
        // Issues a GET to the given absolute URL instead of a method code, without reading and
        // without gunzipping the result.
        return fetchRaw(url, false, false, null);
    }

    /**
     * Mirrors sendRequestFull with a GET. It has the same offline and forbid checks, the same
     * wrapping of errors with code 0 and the same timing in finally. The log line has no method
     * prefix, and the report uses the label "get request" with the full URL.
     */
    private String fetchRaw(String url, boolean isReadResult, boolean isUnzipResult, Object obj) throws HttpRequestException {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new HttpRequestException(new Exception("Net Down"), 0);
        }
        if (UserPrefs.getInstance(context).isGxbForbidden()) {
            throw new HttpRequestException(new Exception("GXB Forbid"), 0);
        }

        Exception exception = null;
        long t1 = System.currentTimeMillis();
        String ret = "";
        int len = 0;

        try {
            ret = HttpClient.getInstance().get(url, isReadResult, obj);

            if (isUnzipResult) {
                try {
                    ret = gunzipString(ret);
                } catch (Exception e) {
                    // 解压失败时保留原始结果
                }
            }

            len = ret.length();
            return ret;
        } catch (HttpRequestException e) {
            exception = e;
            throw e;
        } catch (Exception e) {
            exception = e;
            throw new HttpRequestException(e, 0);
        } finally {
            long t = System.currentTimeMillis() - t1;

            if (exception == null) {
                logDebug(",t=" + t + "ms,res=(" + len + ")");

                ReportUtil.reportRequest(context, url, "get request", t, len, null);
            } else {
                logDebug(",t=" + t + "ms,exception=(" + exception + ")");

                ReportUtil.reportRequest(context, url, "get request", t, 0, exception);
            }
        }
    }

    /**
     * Method 270: type is sent as parent_id and parent_id as sub_id.
     */
    public String getSubCategoryList(String type, String parent_id, String page, String page_size) throws HttpRequestException {

        String url = "270";
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> priHashMap = new HashMap<>();

        priHashMap.put("parent_id", type);
        priHashMap.put("sub_id", parent_id);
        priHashMap.put("page", page);
        priHashMap.put("page_size", page_size);

        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, true);
    }


    /**
     * Method 264 with an empty pri map, sent through the short overload.
     */
    public String getTopConfig() throws HttpRequestException {
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> priHashMap = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest("264", param, false);
    }

    /**
     * Method 265 through the short overload: priceattr is sent as flag, and the other arguments
     * under their own names.
     */
    public String getFilteredBooks(String sort, String tid, String status, String cid, String priceattr, String index, String size) throws HttpRequestException {
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        Map<String, Object> priHashMap = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();

        priHashMap.put("sort", sort);
        priHashMap.put("tid", tid);
        priHashMap.put("status", status);
        priHashMap.put("sort", sort);
        priHashMap.put("cid", cid);
        priHashMap.put("flag", priceattr);
        priHashMap.put("index", index);
        priHashMap.put("size", size);

        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest("265", param, false);
    }


    /**
     * Returns its argument unchanged.
     */
    private String passThrough(String result) {
        return result;
    }

    /**
     * Method 219. Each argument goes under a differently named key: suid as type, platform as
     * bindId, mobileNum as accountType, smsStr as phoneNum, ty3int as verify and rawResp as sms.
     * As in reportReadDuration, the pub sign prefixes the pri digest, and the result replaces it.
     */
    public String bindAccount(String suid, String platform, String mobileNum, String smsStr, String ty3int, String rawResp) throws HttpRequestException {
        String url = "219";

        HashMap<String, String> pubHashMap = buildPublicParams(true);
        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("type", suid);
        priHashMap.put("bindId", platform);
        priHashMap.put("accountType", mobileNum);
        priHashMap.put("phoneNum", smsStr);
        priHashMap.put("verify", ty3int);
        priHashMap.put("sms", rawResp);
        priHashMap.put("appSign", SystemUtils.getAppSignNature(context));
        priHashMap.put("supportLoginWay", LoginWays.getSupportLoginWay());

        String commonSign = signPriParams(priHashMap, pubHashMap.get("sign"));
        pubHashMap.put("sign", commonSign);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, true);


    }

    /**
     * Method 220. The app name falls back to "" so it stays a non-empty-checked String for
     * signCommonParams, where an empty value is dropped from key_sign.
     */
    public String sendBindSms(String phoneNum, String verifyStr) throws Exception {
        String url = "220";
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();
        priHashMap.put("phone_num", phoneNum);
        String appName = AppConst.getAppName(context);
        priHashMap.put("app_name", TextUtils.isEmpty(appName) ? "" : appName);
        String commonSign = signCommonParams(priHashMap, pubHashMap);
        priHashMap.put("key_sign", commonSign);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        return sendRequest(url, param, false);

    }

    /** A pay component's order (180): the order's parameters as sent, answered with its result. */
    public String sendPayOrder(Map<String, String> order) throws HttpRequestException {
        // The caller's order map is the pri value as given, unsigned, and the reply is read.
        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", buildPublicParams(false));
        param.put("pri", order);
        return sendRequest("180", param, true);
    }

    /**
     * Method 191. The pri "sign" holds the app signature, not a digest. The phone number comes
     * from a preference key, and isLogin is "1" or "2" as elsewhere.
     */
    public String getRechargeStatus() throws Exception {
        String mUrl = "191";
        HashMap<String, String> pubHashMap = buildPublicParams(false);
        Map<String, Object> priHashMap = new HashMap<>();

        priHashMap.put("supportList", RechargeWayUtils.getSupportRechargeList());

        String phoneNum = UserPrefs.getInstance(context).getString("user.bind.phone.num");
        priHashMap.put("phoneNum", phoneNum);

        priHashMap.put("sign", SystemUtils.getAppSignNature(context));

        String wechatVersion = SystemUtils.getWechatMobileVesion(context);
        priHashMap.put("wechatVesion", wechatVersion);

        // Derived from the version read just above, so that read must come first.
        priHashMap.put("isinstallaw", SystemUtils.isInstallAliPayAndWechat(context, wechatVersion));
        priHashMap.put("vt", "1");

        String isLogin = UserPrefs.getInstance(context).isLogin() ? "1" : "2";
        priHashMap.put("isLogin", isLogin);

        HashMap<String, Object> param = new HashMap<>();
        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);

        String ret = sendRequest(mUrl, param, true);

        return ret;

    }


    /**
     * Method 280: the argument is sent as index. The four-argument overload with a null reference
     * behaves like the three-argument one.
     */
    public String getIndexList(String bookId) throws HttpRequestException {
        String url = "280";

        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();

        priHashMap.put("index", bookId);


        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        return sendRequest(url, param, false, null);
    }

    /**
     * Method 281: bookId is sent as index, srcStr as type and chapterIndex as nextId.
     */
    public String getTypeList(String bookId, String srcStr, String chapterIndex) throws HttpRequestException {
        String url = "281";

        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();

        priHashMap.put("index", bookId);
        priHashMap.put("type", srcStr);
        priHashMap.put("nextId", chapterIndex);


        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        return sendRequest(url, param, false, null);
    }

    /**
     * Method 282: bookId is sent as index, srcStr as consumeId and chapterIndex as bookId.
     */
    public String getConsumeDetail(String bookId, String srcStr, String chapterIndex) throws HttpRequestException {
        String url = "282";

        HashMap<String, String> pubHashMap = buildPublicParams(false);
        HashMap<String, Object> priHashMap = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();

        priHashMap.put("index", bookId);
        priHashMap.put("consumeId", srcStr);
        priHashMap.put("bookId", chapterIndex);


        param.put("pub", pubHashMap);
        param.put("pri", priHashMap);


        return sendRequest(url, param, false, null);
    }

}
