/*
 * Syncs a stored shelf book's chapter list with the server on a background thread. It loads the
 * book, fetches its catalogue, writes only the chapters the database lacks, and posts the book on
 * the reader's EventBus when at least one was added. The single instance holds no state between
 * calls, so calls for different books do not share data.
 */
package com.tormedex.event.engine;

import android.content.Context;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBus;
import com.tormedex.utils.AppLogger;

import java.util.List;

import app.util.BookDataHelper;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the shelf's books up to date with the server.
 */
public class DBEngine {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final DBEngine INSTANCE = new DBEngine();

    public static DBEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the book's whole catalogue (110 without a chapter) in the background and adds the
     * chapters it did not have; when there were new ones, the book is posted on the reader's EventBus.
     */
    public void updataBook(final Context context, final String bookId) {
        // Runs on RxJava's io pool, so the network and database work stays off the caller's thread
        // and updataBook returns before the sync is done.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    // A book that is not in the database is skipped with no request sent.
                    BookInfo book = BookDataHelper.getBookInfo(context, bookId);
                    if (book == null) {
                        return;
                    }
                    BookInfoResBeanInfo.ChapterInfoResBeanInfo info = com.tormedex.net2.ApiManager.getInstance(context)
                            .getChapterContent(book, book.marketId, "", "", "", "");
                    // A failed answer, or one without a "chapters" array (which leaves the list
                    // null), ends the sync with nothing written.
                    if (info == null || !info.isSuccess() || info.getChapterInfoList() == null) {
                        return;
                    }
                    int added = 0;
                    for (BookInfoResBeanInfo.ChapterInfo chapter : info.getChapterInfoList()) {
                        // Only chapters not yet stored are written, so stored ones keep their path
                        // and position. For example, if the server lists 5 chapters and 3 are
                        // stored, 2 are written and added becomes 2.
                        if (BookDataHelper.getCatelogInfo(context, bookId, chapter.chapterId) == null) {
                            CatelogInfo catelog = new CatelogInfo(bookId, chapter.chapterId);
                            catelog.catelogname = chapter.chapterName;
                            catelog.ispay = chapter.isPay;
                            BookDataHelper.updateCatelog(context, catelog);
                            added++;
                        }
                    }
                    if (added > 0) {
                        // Posted from the io thread; greenrobot EventBus delivers to
                        // onEventMainThread subscribers on the main thread.
                        EventBus.getDefault().post(book);
                    }
                } catch (Exception e) {
                    // Any network or database exception is logged and ends this sync with no event
                    // posted. Chapters written before the failure are not undone here.
                    AppLogger.logException(e);
                }
            }
        });
    }
}
