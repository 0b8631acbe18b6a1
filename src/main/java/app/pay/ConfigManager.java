package app.pay;

import android.app.Activity;
import android.content.Context;

import com.ishugui.R;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net2.ApiManager;
import com.tormedex.pay.DzListener;
import com.tormedex.pay.impl.DalreRenManager;

import java.util.HashMap;

import app.pay2.PackBookHelper;
import app.pay2.PayOrderRecord;
import app.util.BookDataHelper;
import app.util.ReportUtil;

/**
 * Loads a chapter for reading: asks the server (110) for it and keeps it on the device. The server
 * sends the text of a chapter only when it is free or bought; a chapter to be paid for goes to the
 * pay component's order, and is read only once the server then sends it.
 */
public class ConfigManager {
    /** The pay component's function that orders one chapter. */
    public static final int FUNCTION_ORDER_CHAPTER = 4;

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public LoadResult loadChapter(Activity activity, BookInfo book, CatelogInfo catelog, PayOrderRecord record) {
        if (catelog == null) {
            return new LoadResult(LoadResult.FAILED, activity.getString(R.string.preload_loading_fail));
        }
        try {
            LoadResult result = fetch(activity, book, catelog);
            if (result.status == LoadResult.NOT_BOUGHT) {
                order(activity, catelog, record);
                result = fetch(activity, book, catelog);
            }
            return result;
        } catch (Exception e) {
            return new LoadResult(LoadResult.FAILED, activity.getString(R.string.net_work_notcool));
        }
    }

    private LoadResult fetch(Activity activity, BookInfo book, CatelogInfo catelog) throws Exception {
        BookInfoResBeanInfo.ChapterInfoResBeanInfo info = ApiManager.getInstance(activity)
                .getChapterContent(book, book.marketId, catelog.catelogid, "", "", "");
        if (info == null || !info.isSuccess()) {
            String msg = info == null ? null : info.getPublicBean().getMsg();
            return new LoadResult(LoadResult.FAILED, msg != null ? msg : activity.getString(R.string.net_work_notcool));
        }
        if (info.getChapterInfoList() != null) {
            PackBookHelper.cacheChapters(activity, info.getChapterInfoList(), book.bookid, null);
        }
        CatelogInfo loaded = BookDataHelper.getCatelogInfo(activity, catelog.bookid, catelog.catelogid);
        if (loaded != null && loaded.isAvailable()) {
            return new LoadResult(LoadResult.LOADED, "");
        }
        if (loaded != null && "0".equals(loaded.ispay)) {
            return new LoadResult(LoadResult.NOT_BOUGHT, activity.getString(R.string.chapter_not_bought));
        }
        return new LoadResult(LoadResult.FAILED, activity.getString(R.string.preload_loading_fail));
    }

    /** Hands the chapter's order to the pay component, which shows its own order screens. */
    private void order(Activity activity, CatelogInfo catelog, PayOrderRecord record) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", catelog.bookid);
        params.put("chapterId", catelog.catelogid);
        params.put("orderTag", record.orderTag);
        params.put("sessionId", record.sessionId);
        params.put("from", record.chapterName);
        DalreRenManager.getInstance().execute(activity, params, FUNCTION_ORDER_CHAPTER, new DzListener());
    }

    public void report(Context context, String code, String msg, String bookId, String chapterId) {
        ReportUtil.reportEventWithLabel(context, code, msg, 1, bookId + "/" + chapterId);
    }
}
