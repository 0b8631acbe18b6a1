/*
 * Holds one parse method per response type used by ApiManager; each takes the reply text and
 * returns a bean or list, with no state kept between calls. Most methods wrap the text in a
 * JSONObject, hand it to the bean's own parseJSON and return whatever that call returns, so what a
 * field holds on odd input is decided in the bean classes. A few differ: parseFollowBooks gives
 * the raw text to FollowBookBean, parseSpecialBlockList may return null, parsePageHtml returns the
 * bean it filled rather than parseJSON's result, and parseSpecialPay goes through fromJSON.
 */
package com.tormedex.net2;

import android.content.Context;

import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookAddBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookListByTypeResBeanInfo;
import com.tormedex.bean.BookListGoLookResBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.RechargeListBeanInfo;
import com.tormedex.bean.RechargeRecordBean;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.database.bean.BSPageHtmlResBeanInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw response text into beans. Each method builds a fresh bean and returns what its parser
 * gives back. Text that is not a JSON object throws JSONException before the bean is touched.
 */
public class ResponseParser {
    protected Context context;

    public ResponseParser(Context context) {
        // Keeps the application context rather than the one passed in, so holding this parser does
        // not hold an Activity; a null context throws NullPointerException here.
        this.context = context.getApplicationContext();
    }

    public RankTopResBeanInfo parseRankTop(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        RankTopResBeanInfo res = new RankTopResBeanInfo();
        return res.parseJSON(obj);
    }

    public BookListGoLookResBeanInfo parseBookListGoLook(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        BookListGoLookResBeanInfo res = new BookListGoLookResBeanInfo();
        return res.parseJSON(obj);
    }

    public BookstoreSearchResultBeanInfo parseBookstoreSearchResult(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        BookstoreSearchResultBeanInfo res = new BookstoreSearchResultBeanInfo();
        return res.parseJSON(obj);
    }

    public BookstoreSearchBeanInfo parseBookstoreSearch(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        BookstoreSearchBeanInfo res = new BookstoreSearchBeanInfo();
        return res.parseJSON(obj);
    }

    public AutoSearchLenovoBeanInfo parseAutoSearchLenovo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        AutoSearchLenovoBeanInfo res = new AutoSearchLenovoBeanInfo();
        return res.parseJSON(obj);
    }

    public BookInfoResBeanInfo parseBookInfo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        BookInfoResBeanInfo res = new BookInfoResBeanInfo();
        return (BookInfoResBeanInfo) res.parseJSON(obj);
    }

    public SpecialPayBean parseSpecialPay(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        SpecialPayBean res = new SpecialPayBean();
        // Uses fromJSON rather than parseJSON, the only bean in this class filled that way.
        return res.fromJSON(obj);
    }

    public List<BookInfoBySpecialBlock> parseSpecialBlockList(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // An empty object such as {} yields null instead of an empty list, so callers must check
        // for null; any non-empty object goes to the list parser.
        if (obj != null && obj.length() > 0) {
            return BookInfoBySpecialBlock.parseJSONList(obj);
        } else {
            return null;
        }
    }

    public BSPageHtmlResBeanInfo parsePageHtml(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        BSPageHtmlResBeanInfo res = new BSPageHtmlResBeanInfo();
        // parseJSON's return value is ignored and the filled bean itself is returned.
        res.parseJSON(obj);
        return res;
    }

    public BookInfoResBeanInfo.ChapterInfoResBeanInfo parseChapterInfo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // ChapterInfoResBeanInfo is an inner class, so an outer BookInfoResBeanInfo is built just
        // to create it; that outer object is neither kept nor returned.
        BookInfoResBeanInfo.ChapterInfoResBeanInfo res = new BookInfoResBeanInfo().new ChapterInfoResBeanInfo();
        return (BookInfoResBeanInfo.ChapterInfoResBeanInfo) res.parseJSON(obj);
    }

    public BookAddBeanInfo parseBookAdd(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        BookAddBeanInfo res = new BookAddBeanInfo();
        return res.parseJSON(obj);
    }

    public List<FollowBookBean> parseFollowBooks(String json) throws JSONException {
        // No JSONObject is built here, so whether text that is not a JSON object is accepted or
        // rejected is up to FollowBookBean.parse.
        return FollowBookBean.parse(json);
    }

    public ChapterErrorBeanInfo parseChapterError(String json) throws JSONException {
        // Builds the bean before parsing the text, unlike the other methods; on invalid text that
        // bean is simply dropped.
        ChapterErrorBeanInfo info = new ChapterErrorBeanInfo();
        JSONObject obj = new JSONObject(json);
        return info.parseJSON(obj);
    }

    public RechargeListBeanInfo parseRechargeList(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        RechargeListBeanInfo rDetailBeanInfo = new RechargeListBeanInfo();
        // Also used by ApiManager.getRechargeList on text the caller supplies, not only on a fresh
        // server reply.
        return rDetailBeanInfo.parseJSON(obj);
    }

    public RechargeRecordBean parseRechargeRecord(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        RechargeRecordBean rechargeRecordBean = new RechargeRecordBean();
        return (RechargeRecordBean) rechargeRecordBean.parseJSON(obj);
    }

    public UserGrowBean parseUserGrow(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        UserGrowBean userGrowBean = new UserGrowBean();
        return userGrowBean.parseJSON(obj);
    }

    public PublicResBean parsePublicRes(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        PublicResBean publicResBean = new PublicResBean();
        // Parses the whole reply, while ApiManager.getPublicResPub parses only its "pub" object
        // into the same bean type.
        return publicResBean.parseJSON(obj);
    }

    public MakeUp230BeanInfo parseMakeUp230(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        MakeUp230BeanInfo makeUp230BeanInfo = new MakeUp230BeanInfo();
        return (MakeUp230BeanInfo) makeUp230BeanInfo.parseJSON(obj);
    }

    public MakeUp231BeanInfo parseMakeUp231(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        MakeUp231BeanInfo makeUp231BeanInfo = new MakeUp231BeanInfo();
        return (MakeUp231BeanInfo) makeUp231BeanInfo.parseJSON(obj);
    }

    public PreloadLoadChapterBeanInfo parsePreloadChapters(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        PreloadLoadChapterBeanInfo res = new PreloadLoadChapterBeanInfo();
        return (PreloadLoadChapterBeanInfo) res.parseJSON(obj);
    }

    public LoadAlreadyBeanInfo parseLoadAlready(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        LoadAlreadyBeanInfo res = new LoadAlreadyBeanInfo();
        return (LoadAlreadyBeanInfo) res.parseJSON(obj);
    }

    public MissContentBeanInfo parseMissContent(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        MissContentBeanInfo res = new MissContentBeanInfo();
        return (MissContentBeanInfo) res.parseJSON(obj);
    }

    public FastOpenBook parseFastOpenBook(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        FastOpenBook res = new FastOpenBook();
        // Casts like this one narrow parseJSON's result; if that method returned an object of
        // another type, the cast would throw ClassCastException.
        return (FastOpenBook) res.parseJSON(obj);
    }

    public BookListByTypeResBeanInfo parseBookListByType(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        BookListByTypeResBeanInfo res = new BookListByTypeResBeanInfo();
        return res.parseJSON(obj);
    }

    public DiscoverInfo parseDiscover(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        DiscoverInfo res = new DiscoverInfo();
        // Feeds ApiManager.getDiscover, which caches the raw text only when the bean returned here
        // reports success.
        return res.parseJSON(obj);
    }
}
