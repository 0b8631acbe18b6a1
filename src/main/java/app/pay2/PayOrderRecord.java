/*
 * Holds one payment order entry: a selection flag, the book id and BookInfo, chapter name and tag,
 * plus the statistics session id taken at creation.
 */
package app.pay2;

import com.tormedex.database.bean.BookInfo;

import statistics.StatisticsManager;

public class PayOrderRecord {
    public boolean selected;
    public String bookId;
    public String chapterName;
    public String sessionId;
    public String orderTag;
    public BookInfo bookInfo = null;

    public PayOrderRecord(String bookId, BookInfo bookInfo) {
        this.bookId = bookId;
        this.bookInfo = bookInfo;
        sessionId = StatisticsManager.getSessionId();
    }
}
