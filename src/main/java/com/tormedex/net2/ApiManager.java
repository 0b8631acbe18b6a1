/*
 * Wraps each backend call in one method: it asks ApiClient for the raw response text, then turns
 * that text into a bean, mostly through ResponseParser and sometimes by building the bean and
 * calling its parseJSON directly. The class is a lazily built process-wide singleton, so every
 * caller shares one ApiClient, one ResponseParser and the context given on the first getInstance
 * call. A few methods add local rules: they skip the request on missing input, choose request
 * parameters from flags, or write the raw response to the HTTP cache through BookDataHelper when
 * the parsed result reports success. No method here catches anything, so request and JSON failures
 * reach the caller as thrown.
 */
package com.tormedex.net2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BeanAccountOper;
import com.tormedex.bean.BeanSmsVerifyCode;
import com.tormedex.bean.BookAddBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookListByTypeResBeanInfo;
import com.tormedex.bean.BookListGoLookResBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.ConsumeBookSumBeanInfo;
import com.tormedex.bean.ConsumeSecondBeanInfo;
import com.tormedex.bean.ConsumeThirdBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.RechargeListBeanInfo;
import com.tormedex.bean.RechargeRecordBean;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.database.bean.BSPageHtmlResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.iss.httpclient.core.HttpRequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.BookDataHelper;
import app.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br> ClassName:   ApiManager
 * <br> Description: 请求后台接口管理类
 */
public class ApiManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ApiManager instance = null;
    /**
     * Sends the requests; each public method calls one of its methods and gets the response back
     * as text.
     */
    private ApiClient requestBuilder;
    private ResponseParser parser;
    /**
     * Static and assigned by the constructor, so it holds the context passed to the first
     * getInstance call; it is used for the user-id check and for the discover cache write.
     */
    private static Context appContext;

    private ApiManager(Context context) {
        this.requestBuilder = new ApiClient(context);
        this.parser = new ResponseParser(context);
        this.appContext = context;
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the second check
     * inside the lock stops two threads from both building an instance. Only the first call's
     * context is used and later arguments are ignored, e.g. calling with activity A and then
     * activity B keeps A.
     */
    public static ApiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the common request parameters ApiClient builds, with false passed as its flag; no
     * request is sent.
     */
    public Map<String, String> getCacheMap() {
        return this.requestBuilder.buildPublicParams(false);
    }

    public BookListGoLookResBeanInfo getBookListGoLook(String gzip_str, String specialId, String page) throws Exception {
        String str = requestBuilder.getSearchResults(gzip_str, specialId, page);
        return parser.parseBookListGoLook(str);
    }

    /**
     * 获取搜索页数据
     */
    public BookstoreSearchBeanInfo getBookstoreSearch() throws Exception {
        // The reply is logged in full before parsing, so a malformed reply still appears in the
        // log before JSONException is thrown.
        String str = requestBuilder.getSexRecommend();
        AppLogger.log("搜索页的接口数据：" + str);
        return parser.parseBookstoreSearch(str);
    }

    /**
     * 头包月数据
     */
    public VipOpenListBeanInfo getVipOpenList() throws HttpRequestException, JSONException {
        // Bypasses ResponseParser: the bean is built and filled here, and the result of parseJSON
        // is cast back to the bean type.
        String str = requestBuilder.getSignKey();
        return (VipOpenListBeanInfo) new VipOpenListBeanInfo().parseJSON(new JSONObject(str));
    }
    /**
     * 包月弹窗
     */
    public VipOpenBeanInfo getVipOpen(String param, String userId, String token) throws HttpRequestException, JSONException {
        String str = requestBuilder.submitPayment(param,userId,token);
        return ((VipOpenBeanInfo)(new VipOpenBeanInfo()).parseJSON(new JSONObject(str)));
    }


    /**
     * 获取搜索书籍的列表
     */
    public BookstoreSearchResultBeanInfo searchBookList(String k, String searchType, String pagenum, String pagesize) throws Exception {
        String str = requestBuilder.searchByType(k, searchType, pagenum, pagesize);
        AppLogger.log("getSearchBookList:" + "搜索接口数据： " + str);
        return parser.parseBookstoreSearchResult(str);
    }

    public AutoSearchLenovoBeanInfo getAutoSearchLenovo(String searchContent) throws Exception {
        String str = requestBuilder.getSearchSuggest(searchContent);
        AppLogger.print("搜索" + str);
        return parser.parseAutoSearchLenovo(str);
    }

    public BookInfoResBeanInfo getBookInfo(String bookId, String chapterId, int loadtype) throws Exception {
        // Same as getBookInfoWithExtra with a null extra, so both paths share one request and one
        // parser.
        return getBookInfoWithExtra(bookId, chapterId, loadtype, null);
    }

    public BookInfoResBeanInfo getBookInfoWithExtra(String bookId, String chapterId, int loadtype, Object extra) throws Exception {
        String str = requestBuilder.getBookPayInfo(bookId, chapterId, loadtype, extra);
        AppLogger.log("call=157:json:" + str);
        return parser.parseBookInfo(str);
    }

    public SpecialPayBean getSpecialPay() throws Exception {
        String str = requestBuilder.getConfigInfo();
        AppLogger.print("服务器返回SpecialPayBean: " + str);
        return parser.parseSpecialPay(str);
    }


    public List<BookInfoBySpecialBlock> getSpecialBlockList(String page_id, String page_st) throws Exception {
        String str = requestBuilder.getResourceInfo(page_id, page_st);
        AppLogger.print("服务器返回SpecialLsitBean: " + str);
        // Only page_id "1" with a non-empty reply is parsed; any other page still sends the
        // request but returns null. For example page_id "2" returns null even when the server
        // answered, so callers must handle null in both cases.
        if ("1".equals(page_id) && !TextUtils.isEmpty(str)) {
            return parser.parseSpecialBlockList(str);
        }
        return null;
    }

    /**
     * 数据上报接口
     */
    public String reportData(String sbubmit) throws Exception {
        // The reply is dropped and the method always returns an empty string, so callers cannot
        // learn the server's answer from it.
        requestBuilder.getBookInfo(sbubmit);
        return "";
    }

    public BSPageHtmlResBeanInfo getPageHtml(String bookId, String chapterId, String preChapterId, String nextChapterId, String showtype, String shwotime) throws Exception {
        String str = requestBuilder.reportLoadTime(bookId, chapterId, preChapterId, nextChapterId, showtype, shwotime);
        return parser.parsePageHtml(str);
    }

    /**
     * 章节信息
     */
    public BookInfoResBeanInfo.ChapterInfoResBeanInfo getChapterContent(BookInfo bookInfo, String marketId, String chapterId, String chapterStatus, String chapterEndId, String needBlockList) throws Exception {
        // A null book returns null before any request is sent, so callers must expect null as well
        // as a parsed result.
        if (bookInfo == null) {
            return null;
        }
        String str = requestBuilder.getChapterContent(bookInfo, marketId, chapterId, chapterStatus, chapterEndId, needBlockList);
        // Timing starts after the request has returned, so the logged figure covers parsing only,
        // not the network.
        long time = System.currentTimeMillis();
        BookInfoResBeanInfo.ChapterInfoResBeanInfo info = parser.parseChapterInfo(str);
        ApiClient.logDebug("parseChapter time=" + (System.currentTimeMillis() - time));
        return info;
    }

    /**
     * 添加书籍
     */
    public BookAddBeanInfo addBook(String bookId) throws Exception {
        String str = requestBuilder.getBookDetail(bookId);
        return parser.parseBookAdd(str);
    }

    public List<FollowBookBean> getFollowBooks(String bookIds) throws Exception {
        String str = requestBuilder.getBookChapters(bookIds);
        return parser.parseFollowBooks(str);
    }

    public ChapterErrorBeanInfo reportChapterError(ArrayList<ChapterErrorBeanInfo> listName) throws Exception {
        String str = requestBuilder.uploadChapterErrors(listName);
        return parser.parseChapterError(str);
    }

    public void submitData(Map<String, Object> mapinfo) throws Exception {
        // Whatever ApiClient returns is not kept; only exceptions reach the caller.
        requestBuilder.uploadErrorRecord(mapinfo);
    }

    public RechargeListBeanInfo getRechargeList(String code) throws Exception {
        // Sends no request: code itself is parsed as the response text, so it must be a JSON
        // object.
        return parser.parseRechargeList(code);
    }

    /**
     * Shares its request with getRechargeListJson; this one parses the reply, that one returns the
     * text.
     */
    public RechargeListBeanInfo getMyRechargeList() throws Exception {
        String str = requestBuilder.getRechargeStatus();
        return parser.parseRechargeList(str);
    }

    public String sendPayOrder(Map<String, String> order) throws Exception {
        return requestBuilder.sendPayOrder(order);
    }

    /** The recharge list (191) as the server sent it. */
    public String getRechargeListJson() throws Exception {
        return requestBuilder.getRechargeStatus();
    }

    public RechargeRecordBean getRechargeRecord(String pageIndexActivity, String pageSizeActivity) throws Exception {
        String str = requestBuilder.getRankingPage(pageIndexActivity, pageSizeActivity);
        return parser.parseRechargeRecord(str);
    }

    public UserGrowBean getUserGrow(String userid, String token, String types) throws Exception {
        // The guard reads the stored user id, not the userid argument: with no stored id it
        // returns null and sends nothing, even if a userid is passed.
        if (TextUtils.isEmpty(UserPrefs.getInstance(appContext).getUserId())) {
            return null;
        }
        String str = requestBuilder.getCategoryAction(userid, token, types);
        return parser.parseUserGrow(str);
    }

    public PublicResBean getPublicRes(String versioncode, String appcode, String channelcode) throws Exception {
        String str = requestBuilder.reportReadDuration(versioncode, appcode, channelcode);
        return parser.parsePublicRes(str);
    }


    public MakeUp230BeanInfo getMakeUp230(String type) throws JSONException, HttpRequestException {
        String str = requestBuilder.getRechargeConfig(type);
        AppLogger.print("230:" + str);
        return parser.parseMakeUp230(str);
    }

    public MakeUp231BeanInfo getMakeUp231(String type, String businessType) throws JSONException, HttpRequestException {
        String str = requestBuilder.getPayWays(type, businessType);
        AppLogger.log("231:" + str);
        return parser.parseMakeUp231(str);
    }

    public MakeUp230BeanInfo getMakeUp230ByFlags(boolean canWxpayOneYuan, boolean canWxpay) throws Exception {
        // The flags pick the type list in priority order: canWxpayOneYuan true gives "f0,f1,f3,f5"
        // whatever canWxpay is; only canWxpay true gives "f1,f3,f5"; both false gives "f3,f5".
        String type;
        if (canWxpayOneYuan) {
            type = "f0,f1,f3,f5";
        } else if (canWxpay) {
            type = "f1,f3,f5";
        } else {
            type = "f3,f5";
        }
        return this.getMakeUp230(type);
    }

    public MakeUp230BeanInfo getDefaultMakeUp230() throws Exception {
        // Fixed type "f1", independent of the flags used by getMakeUp230ByFlags.
        return this.getMakeUp230("f1");
    }

    public PreloadLoadChapterBeanInfo getPreloadChapters(String params, ArrayList<String> array, String paystatus, String payway) throws Exception {
        String str = requestBuilder.buyChapters(params, array, paystatus, payway);
        return parser.parsePreloadChapters(str);
    }

    public LoadAlreadyBeanInfo getLoadAlready(String bookid, String chapterid_start, String startnum_end) throws Exception {
        String str = requestBuilder.checkChapterPurchase(bookid, chapterid_start, startnum_end);
        return parser.parseLoadAlready(str);
    }

    public MissContentBeanInfo getMissContent(String userid, String bookid) throws Exception {
        String str = requestBuilder.getChapterStatus(userid, bookid);
        return parser.parseMissContent(str);
    }

    public UserInfoBean getUserInfo() throws JSONException, HttpRequestException {
        String str = requestBuilder.getAccountConfig();
        AppLogger.log("********************json:" + str);
        // Parsed here rather than in ResponseParser; the full reply is logged first, and text that
        // is not a JSON object throws JSONException.
        JSONObject obj = new JSONObject(str);
        return ((UserInfoBean) (new UserInfoBean().parseJSON(obj)));
    }

    public FastOpenBook getFastOpenBook(String userId) throws Exception {
        String str = requestBuilder.getBookStatus(userId);
        return parser.parseFastOpenBook(str);
    }

    public PublicResBean getPublicResPub(String appcode, String version, String averagescore, String content, String channelcode) throws HttpRequestException, JSONException {
        String str = requestBuilder.submitFeedback(appcode, version, averagescore, content, channelcode);
        // Only the nested "pub" object is parsed; optJSONObject yields null when that key is
        // missing or not an object, and that null is what parseJSON receives.
        return new PublicResBean().parseJSON(new JSONObject(str).optJSONObject("pub"));
    }

    public BookListByTypeResBeanInfo getBookListByType(String times, String volume, String pagenum, String pagesize) throws Exception {
        String str = requestBuilder.getBookList(times, volume, pagenum, pagesize);
        AppLogger.log("类型获取的书籍列表接口数据：" + str);
        return parser.parseBookListByType(str);
    }

    public DiscoverInfo getDiscover() throws JSONException, HttpRequestException {
        String str = requestBuilder.getLotsBookDetailInfo();
        DiscoverInfo discoverInfo = parser.parseDiscover(str);
        // The raw text is cached only after a successful parse, so an unsuccessful reply is not
        // written. The key is the fixed string "232" and gmt_create is the current time in
        // milliseconds as a string.
        if (discoverInfo != null && discoverInfo.isSuccess()) {
            HttpCacheInfo httpCache = new HttpCacheInfo();
            httpCache.url = "232";
            httpCache.response = str;
            httpCache.gmt_create = System.currentTimeMillis() + "";
            BookDataHelper.saveHttpCache(appContext, httpCache);
        }
        return discoverInfo;
    }
    /**
     * 获取模板接口数据，成功时写入缓存
     */
    public TempletsInfo getCachedTemplets(Activity actContext, String userid, String token) throws HttpRequestException, JSONException {
        String str = requestBuilder.getChannelPage(userid, token);
        // Same caching rule as getDiscover, but the key appends userid, e.g. userid "42" gives
        // "25842", so different user ids get different keys; the write uses the Activity passed in
        // rather than the stored context.
        TempletsInfo templesInfo = new TempletsInfo().parseJSON(new JSONObject(str));
        if(templesInfo != null && templesInfo.isSuccess()){
            HttpCacheInfo httpCache = new HttpCacheInfo();
            httpCache.url = "258" + userid;
            httpCache.response = str;
            httpCache.gmt_create = System.currentTimeMillis() + "";
            BookDataHelper.saveHttpCache(actContext, httpCache);
        }
        return templesInfo;
    }

    /**
     * 模板接口提供数据
     */
    public TempletsInfo getTemplet(String times) throws HttpRequestException, JSONException {
        // getTemplet, getTempletWithParams and getTempletByPair differ only in which ApiClient
        // call they make and its arguments; none of them writes the cache.
        String str = requestBuilder.getUrlContent(times);
        return new TempletsInfo().parseJSON(new JSONObject(str));
    }

    /**
     * 模板接口
     */
    public TempletsInfo getTempletWithParams(String times,String volume,String  AdHeight) throws HttpRequestException, JSONException {
        String str = requestBuilder.getTabContent(times,volume,AdHeight);
        return new TempletsInfo().parseJSON(new JSONObject(str));
    }

     public TempletsInfo getTempletByPair(String times,String volume) throws HttpRequestException, JSONException {
        String str = requestBuilder.getItemContent(times,volume);
        return new TempletsInfo().parseJSON(new JSONObject(str));
     }

    /**
     * 获取主类型数据
     */
    public MainTypeBean getMainType() throws HttpRequestException, JSONException {
        String str = requestBuilder.getTopConfig();
        return new MainTypeBean().parseJSON(new JSONObject(str));
    }

    /**
     * Sends the same request as getMainType but returns the text unparsed.
     */
    public String getMainTypeJson() throws HttpRequestException {
        return requestBuilder.getTopConfig();
    }

    public MainTypeDetailBean getMainTypeDetail(String times,String volume,String pagenum,String pagesize,String gzip_str,String publishtime,String status) throws HttpRequestException, JSONException {
        String str = requestBuilder.getFilteredBooks(times,volume,pagenum,pagesize,gzip_str,publishtime,status);
        return new MainTypeDetailBean().parseJSON(new JSONObject(str));
    }

    public RankTopResBeanInfo getRankTop(String userId,String token,String specialId,String lbtNum)throws Exception {
            String str = requestBuilder.getSubCategoryList(userId, token, specialId, lbtNum);
            return parser.parseRankTop(str);
    }


    /**
     * 绑定账户
     */
    public BeanAccountOper accountOperation(String usercode, String phone, String captcha, String userId, String token,String channelCode) throws Exception {
        String str = requestBuilder.bindAccount(usercode, phone, captcha, userId, token, channelCode);
        AppLogger.print("call=219 json:\n" + str);
        return new BeanAccountOper().parseJSON(new JSONObject(str));
    }

    public BeanSmsVerifyCode getSmsVerifyCode(String phone, String userid) throws Exception {
        String str = requestBuilder.sendBindSms(phone, userid);
        return new BeanSmsVerifyCode().parseJSON(new JSONObject(str));
    }

    public ConsumeBookSumBeanInfo getConsumeBookSum(String message) throws HttpRequestException, JSONException {
        // The three consume methods build their beans straight from the reply, each throwing
        // JSONException if it is not a JSON object.
        String str = requestBuilder.getIndexList(message);
        return new ConsumeBookSumBeanInfo().parseJSON(new JSONObject(str));
    }

    public ConsumeSecondBeanInfo getConsumeSecond(String  code, String message,  String  param) throws HttpRequestException, JSONException {
        String str = requestBuilder.getTypeList(code, message, param);
        return new ConsumeSecondBeanInfo().parseJSON(new JSONObject(str));
    }

    public ConsumeThirdBeanInfo getConsumeThird(String  code, String message, String param) throws HttpRequestException, JSONException {
        String str = requestBuilder.getConsumeDetail(code, message, param);
        return new ConsumeThirdBeanInfo().parseJSON(new JSONObject(str));
    }
}
