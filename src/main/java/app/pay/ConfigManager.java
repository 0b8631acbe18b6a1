/*
 * Loads one chapter: it asks the server, caches the chapters that come back, then reads the
 * chapter's stored row to decide the outcome. When that row marks the chapter as one to be paid
 * for, order hands it to the pay component and waits, and loadChapter fetches once more, returning
 * that second result. A failed order is reported, and a short balance opens the recharge screen on
 * the UI thread. ParamsHelper builds a base map for pay calls, and report sends an event labelled
 * with book and chapter.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;

import com.ishugui.R;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net2.ApiManager;
import com.dalreren.bean.Action;
import com.dalreren.recharge.bean.RechargeAction;
import com.tormedex.pay.Observer;
import com.tormedex.pay.impl.DalreRenManager;

import java.util.HashMap;
import java.util.Map;

import app.pay2.PayErrorReporter;
import presenter.RechargeListPresenterImpl;

import app.pay2.PackBookHelper;
import app.pay2.PayOrderRecord;
import app.util.BookDataHelper;
import app.util.ReportUtil;
import app.util.UserPrefs;

/**
 * Loads a chapter for reading: asks the server (110) for it and keeps it on the device. The server
 * sends the text of a chapter only when it is free or bought; a chapter to be paid for goes to the
 * pay component's order, and is read only once the server then sends it.
 */
public class ConfigManager {
    /**
     * Longest wait, in milliseconds, for the pay component's answer to an order: 30 seconds.
     */
    private static final long ORDER_WAIT_MILLIS = 30000L;

    /**
     * One shared instance, created when the class loads.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public LoadResult loadChapter(Activity activity, BookInfo book, CatelogInfo catelog, PayOrderRecord record) {
        if (catelog == null) {
            return new LoadResult(LoadResult.FAILED, activity.getString(R.string.preload_loading_fail));
        }
        try {
            // Fetch first, then if needed order and fetch again. The refetch result is returned as
            // is, so it can still be NOT_BOUGHT or FAILED.
            LoadResult result = fetch(activity, book, catelog);
            if (result.status == LoadResult.NOT_BOUGHT) {
                order(activity, catelog, record);
                result = fetch(activity, book, catelog);
            }
            return result;
        } catch (Exception e) {
            // Any exception from fetching or ordering, including an interrupted wait, ends as
            // FAILED with the network message.
            return new LoadResult(LoadResult.FAILED, activity.getString(R.string.net_work_notcool));
        }
    }

    private LoadResult fetch(Activity activity, BookInfo book, CatelogInfo catelog) throws Exception {
        BookInfoResBeanInfo.ChapterInfoResBeanInfo info = ApiManager.getInstance(activity)
                .getChapterContent(book, book.marketId, catelog.catelogid, "", "", "");
        if (info == null || !info.isSuccess()) {
            // A failed answer carries the server's message. With no answer, or no message, the
            // generic network text is used.
            String msg = info == null ? null : info.getPublicBean().getMsg();
            return new LoadResult(LoadResult.FAILED, msg != null ? msg : activity.getString(R.string.net_work_notcool));
        }
        if (info.getChapterInfoList() != null) {
            PackBookHelper.cacheChapters(activity, info.getChapterInfoList(), book.bookid, null);
        }
        // The outcome is read from the stored row rather than from the answer, so a row cached
        // earlier also counts.
        CatelogInfo loaded = BookDataHelper.getCatelogInfo(activity, catelog.bookid, catelog.catelogid);
        if (loaded != null && loaded.isAvailable()) {
            return new LoadResult(LoadResult.LOADED, "");
        }
        // ispay "0" marks a chapter to be paid for. If such a row is not available, the result is
        // NOT_BOUGHT and the caller orders it. A missing row falls through to FAILED.
        if (loaded != null && "0".equals(loaded.ispay)) {
            return new LoadResult(LoadResult.NOT_BOUGHT, activity.getString(R.string.chapter_not_bought));
        }
        return new LoadResult(LoadResult.FAILED, activity.getString(R.string.preload_loading_fail));
    }

    /**
     * Hands the chapter's order to the pay component and waits for its result. An order that fails
     * is reported (143); one the balance cannot pay opens the recharge screen.
     */
    private void order(final Activity activity, CatelogInfo catelog, PayOrderRecord record) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", catelog.bookid);
        params.put("chapterId", catelog.catelogid);
        params.put("orderTag", record.orderTag);
        params.put("sessionId", record.sessionId);
        params.put("from", record.chapterName);
        Observer listener = new Observer(Action.SINGLECHAPTER.ordinal());
        DalreRenManager.getInstance().execute(activity, params, Action.SINGLECHAPTER.ordinal(), listener);
        // Waits on the listener, giving it at most ORDER_WAIT_MILLIS.
        Map<String, String> result = listener.await(ORDER_WAIT_MILLIS);
        // No result, or a paid order, ends here quietly. loadChapter's second fetch then shows
        // whether the chapter arrived.
        if (result == null || listener.isPaid()) {
            return;
        }
        PayErrorReporter.uploadPayError(activity, catelog, result, 1, "订购:" + activity.getClass().getSimpleName());
        if ("1".equals(result.get("need_recharge"))) {
            // A final reference to the same map, so the Runnable below can use it. It is not a
            // copy.
            final HashMap<String, String> rechargeParams = params;
            // The recharge screen is a UI action, so it is posted to the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RechargeListPresenterImpl.startRecharge(activity, null, activity.getClass().getSimpleName(), "1",
                            "余额不足", RechargeAction.RECHARGE.ordinal(), rechargeParams, null, null, null);
                }
            });
        }
    }

    private final ParamsHelper paramsHelper = new ParamsHelper();

    public ParamsHelper getParamsHelper() {
        return paramsHelper;
    }

    /** The parameters a pay call starts from: who asks, from where, and for which book and chapter. */
    public static class ParamsHelper {
        public HashMap<String, String> buildParams(Context context, String from, String bookId, String chapterId) {
            HashMap<String, String> params = new HashMap<>();
            // userId and desc_from are always set. bookId and chapterId are set only when
            // non-null.
            params.put("userId", UserPrefs.getInstance(context).getUserId());
            params.put("desc_from", from);
            if (bookId != null) {
                params.put("bookId", bookId);
            }
            if (chapterId != null) {
                params.put("chapterId", chapterId);
            }
            return params;
        }
    }

    public void report(Context context, String code, String msg, String bookId, String chapterId) {
        // The label joins both ids with a slash, e.g. "b1/c7". A null id appears as "null".
        ReportUtil.reportEventWithLabel(context, code, msg, 1, bookId + "/" + chapterId);
    }
}
