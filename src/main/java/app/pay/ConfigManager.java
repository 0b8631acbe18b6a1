package app.pay;

import android.app.Activity;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net2.ApiManager;

import app.pay2.PackBookHelper;
import app.pay2.PayOrderRecord;
import app.util.BookDataHelper;
import app.util.ReportUtil;

/**
 * Loads a shelf book's chapter for reading: fetches it from the server (110) and keeps it.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public LoadResult loadChapter(Activity activity, BookInfo book, CatelogInfo catelog, PayOrderRecord record) {
        try {
            BookInfoResBeanInfo.ChapterInfoResBeanInfo info = ApiManager.getInstance(activity)
                    .getChapterContent(book, book.marketId, catelog.catelogid, "", "", "");
            if (info == null || !info.isSuccess()) {
                return new LoadResult(2, info == null || info.publicBean.getMsg() == null ? "" : info.publicBean.getMsg());
            }
            if (info.getChapterInfoList() != null) {
                PackBookHelper.cacheChapters(activity, info.getChapterInfoList(), book.bookid, null);
            }
            CatelogInfo loaded = BookDataHelper.getCatelogInfo(activity, catelog.bookid, catelog.catelogid);
            return loaded != null && loaded.isAvailable() ? new LoadResult(1, "") : new LoadResult(2, "");
        } catch (Exception e) {
            return new LoadResult(0, e.getMessage());
        }
    }

    public void report(Activity activity, String code, String msg, String bookId, String chapterId) {
        ReportUtil.reportEventWithLabel(activity, code, msg, 1, bookId + "/" + chapterId);
    }
}
