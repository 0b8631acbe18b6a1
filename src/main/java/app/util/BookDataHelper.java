/*
 * Keeps the reader's SQLite database behind static methods: cached server answers by url, shelf
 * books, each book's chapter catalogue, bookmarks and error records. Every method opens the
 * database through db(), which lazily creates the one helper from the application context. Chapter
 * order is the catelog table's rowid, that is, insertion order. The neighbour, range and count
 * queries find a chapter's place with the ROWID subquery. Writes to books and chapters go through
 * update(), which changes only the given fields and adds the row when none matched.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormedex.activity.reader.BookMark;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ErrorRecord;
import com.tormedex.database.bean.HttpCacheInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's database: cached server answers, shelf books and their chapters.
 */
public class BookDataHelper extends SQLiteOpenHelper {
    /**
     * Created on first use inside the synchronized db(), so concurrent first calls build only one
     * helper.
     */
    private static BookDataHelper instance;

    private BookDataHelper(Context context) {
        // Holding the application context means the long-lived helper never keeps a calling
        // activity alive.
        super(context.getApplicationContext(), "reader.db", null, 1);
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (instance == null) {
            instance = new BookDataHelper(context);
        }
        // SQLiteOpenHelper keeps the database it opened, so later calls return that same open
        // handle. The first call on a new file runs onCreate.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A url has one cached answer, which saveHttpCache replaces.
        db.execSQL("CREATE TABLE http_cache (url TEXT PRIMARY KEY, response TEXT, gmt_create TEXT)");
        db.execSQL("CREATE TABLE book (bookid TEXT PRIMARY KEY, bookname TEXT, author TEXT, bookfrom INTEGER,"
                + " currentCatelogId TEXT, marketId TEXT, time TEXT, isdefautbook INTEGER, bookstatus INTEGER)");
        // A chapter is keyed by book and chapter id together, and its rowid gives its place in the
        // catalogue.
        db.execSQL("CREATE TABLE catelog (bookid TEXT, catelogid TEXT, catelogname TEXT, ispay TEXT, isdownload TEXT,"
                + " path TEXT, currentPos INTEGER, errType TEXT, PRIMARY KEY (bookid, catelogid))");
        db.execSQL("CREATE TABLE error_record (content TEXT)");
        // This table has no key, so each addBookMark call adds a row, even for a bookmark already
        // stored.
        db.execSQL("CREATE TABLE bookmark (type INTEGER, bookid TEXT, bookname TEXT, chapterid TEXT, chaptername TEXT,"
                + " path TEXT, showtext TEXT, startpos INTEGER, percent TEXT, marktime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void saveHttpCache(Context context, HttpCacheInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("response", info.response);
        values.put("gmt_create", info.gmt_create);
        // CONFLICT_REPLACE drops the old row for the same url and writes this one.
        db(context).insertWithOnConflict("http_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static HttpCacheInfo getHttpCache(Context context, String url) {
        Cursor c = db(context).rawQuery("SELECT response, gmt_create FROM http_cache WHERE url = ?", new String[]{url});
        try {
            // No row for the url gives null.
            if (!c.moveToFirst()) {
                return null;
            }
            HttpCacheInfo info = new HttpCacheInfo();
            info.url = url;
            info.response = c.getString(0);
            info.gmt_create = c.getString(1);
            return info;
        } finally {
            c.close();
        }
    }

    public static BookInfo getBookInfo(Context context, String bookId) {
        List<BookInfo> books = queryBooks(context, "bookid = ?", bookId);
        // Only the first match is returned. bookid is the key, so there is at most one.
        return books.isEmpty() ? null : books.get(0);
    }

    /**
     * Shelf books whose name or author holds the keyword.
     */
    public static List<BookInfo> getLocalBooks(Context context, String keyword) {
        // The keyword is matched anywhere in the name or author: keyword "ab" matches a name
        // "Tab".
        return queryBooks(context, "bookname LIKE ? OR author LIKE ?", "%" + keyword + "%", "%" + keyword + "%");
    }

    private static List<BookInfo> queryBooks(Context context, String where, String... args) {
        List<BookInfo> books = new ArrayList<>();
        // The where text is appended to a fixed select. The getters below read the columns by
        // these positions, 0 to 8.
        Cursor c = db(context).rawQuery("SELECT bookid, bookname, author, bookfrom, currentCatelogId, marketId, time,"
                + " isdefautbook, bookstatus FROM book WHERE " + where, args);
        try {
            while (c.moveToNext()) {
                BookInfo b = new BookInfo();
                b.bookid = c.getString(0);
                b.bookname = c.getString(1);
                b.author = c.getString(2);
                b.bookfrom = c.getInt(3);
                b.currentCatelogId = c.getString(4);
                b.marketId = c.getString(5);
                b.time = c.getString(6);
                b.isdefautbook = c.getInt(7);
                b.bookstatus = c.getInt(8);
                books.add(b);
            }
        } finally {
            c.close();
        }
        return books;
    }

    /** The shelf record of a book from the store or a pack, its reading place not set. */
    public static BookInfo shelfBook(BookSimpleBean store) {
        BookInfo book = new BookInfo();
        book.bookid = store.bookId;
        // bookfrom is set to 1. currentCatelogId and time stay null, so updateBookInfo leaves them
        // unchanged on an existing book.
        book.marketId = store.bookId;
        book.bookname = store.bookName;
        book.author = store.author;
        book.bookfrom = 1;
        return book;
    }

    /**
     * Writes the book's non-null fields (adds the book when new).
     */
    public static void updateBookInfo(Context context, BookInfo book) {
        ContentValues values = new ContentValues();
        putIfSet(values, "bookname", book.bookname);
        putIfSet(values, "author", book.author);
        putIfSet(values, "currentCatelogId", book.currentCatelogId);
        putIfSet(values, "marketId", book.marketId);
        putIfSet(values, "time", book.time);
        // 0 counts as unset for bookfrom and bookstatus, so neither can be written back to 0 here.
        // isdefautbook is never written.
        if (book.bookfrom != 0) {
            values.put("bookfrom", book.bookfrom);
        }
        if (book.bookstatus != 0) {
            values.put("bookstatus", book.bookstatus);
        }
        // Example: a book with only time set updates that one column. If no row has its bookid,
        // time and bookid are inserted together.
        update(context, "book", values, "bookid = ?", new String[]{book.bookid}, "bookid", book.bookid, null, null);
    }

    public static CatelogInfo getCatelogInfo(Context context, String bookId, String catelogId) {
        return queryCatelog(context, "bookid = ? AND catelogid = ?", bookId, catelogId);
    }

    public static CatelogInfo getLastCatelog(Context context, String bookId) {
        // The where clause ends with its own ORDER BY and LIMIT, since it is appended after WHERE.
        return queryCatelog(context, "bookid = ? ORDER BY rowid DESC LIMIT 1", bookId);
    }

    public static CatelogInfo getFirstCatalog(Context context, String bookId) {
        return queryCatelog(context, "bookid = ? ORDER BY rowid LIMIT 1", bookId);
    }

    /** The chapter after this one in the book's catalogue (chapters are kept in the catalogue's order). */
    public static CatelogInfo getNextCatelog(Context context, CatelogInfo info) {
        // Arguments fill the placeholders in order: the outer bookid, then the subquery's bookid
        // and catelogid. If the chapter has no row, the subquery is NULL, the comparison fails and
        // null is returned. The last chapter also gives null.
        return queryCatelog(context, "bookid = ? AND rowid > (" + ROWID + ") ORDER BY rowid LIMIT 1",
                info.bookid, info.bookid, info.catelogid);
    }

    public static CatelogInfo getPrevCatelog(Context context, CatelogInfo info) {
        // Mirror of getNextCatelog: the highest rowid below this chapter's, or null for the first
        // chapter.
        return queryCatelog(context, "bookid = ? AND rowid < (" + ROWID + ") ORDER BY rowid DESC LIMIT 1",
                info.bookid, info.bookid, info.catelogid);
    }

    /** A first page of the catalogue for a quick showing: up to 50 chapters from a little before this one. */
    public static ArrayList<CatelogInfo> getCatalogList(Context context, String bookId, CatelogInfo info) {
        // The 10 is a distance in table rowids, which all books share. With this chapter at rowid
        // 100, rows from 90 up are taken, at most 50. Chapters of other books inserted in between
        // reduce how many earlier chapters appear.
        return queryCatelogs(context, "bookid = ? AND rowid >= (" + ROWID + ") - 10 ORDER BY rowid LIMIT 50",
                bookId, bookId, info.catelogid);
    }

    public static ArrayList<CatelogInfo> getAllCatalogs(Context context, String bookId) {
        return queryCatelogs(context, "bookid = ? ORDER BY rowid", bookId);
    }

    /** Chapters to be paid for (ispay "0") that are not on the device yet. */
    public static int getPayCount(Context context, String bookId) {
        // UNPAID_NOT_LOADED treats a chapter as not on the device when path is NULL or empty.
        // isdownload is not looked at.
        return count(context, "bookid = ? AND " + UNPAID_NOT_LOADED, bookId);
    }

    /** The same count for a book under a limited-time offer. */
    public static int getLimitPayCount(Context context, String bookId) {
        return getPayCount(context, bookId);
    }

    /** The count of getPayCount after this chapter. */
    public static int getPayCountFrom(Context context, CatelogInfo info) {
        // Only chapters with a larger rowid than this one are counted. If this chapter has no row,
        // the count is 0.
        return count(context, "bookid = ? AND rowid > (" + ROWID + ") AND " + UNPAID_NOT_LOADED,
                info.bookid, info.bookid, info.catelogid);
    }

    /**
     * Subquery for one chapter's rowid. It takes two arguments, bookid then catelogid, after those
     * of the outer query.
     */
    private static final String ROWID = "SELECT rowid FROM catelog WHERE bookid = ? AND catelogid = ?";
    private static final String UNPAID_NOT_LOADED = "ispay = '0' AND (path IS NULL OR path = '')";

    private static int count(Context context, String where, String... args) {
        Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM catelog WHERE " + where, args);
        try {
            // COUNT always returns a row; the 0 fallback covers an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static CatelogInfo queryCatelog(Context context, String where, String... args) {
        ArrayList<CatelogInfo> list = queryCatelogs(context, where, args);
        // Returns the first row or null; the where clause decides which row comes first.
        return list.isEmpty() ? null : list.get(0);
    }

    private static ArrayList<CatelogInfo> queryCatelogs(Context context, String where, String... args) {
        ArrayList<CatelogInfo> list = new ArrayList<>();
        Cursor c = db(context).rawQuery("SELECT bookid, catelogid, catelogname, ispay, isdownload, path, currentPos"
                + " FROM catelog WHERE " + where, args);
        try {
            while (c.moveToNext()) {
                // Columns are read by position, in the order selected.
                CatelogInfo info = new CatelogInfo(c.getString(0), c.getString(1));
                info.catelogname = c.getString(2);
                info.ispay = c.getString(3);
                info.isdownload = c.getString(4);
                info.path = c.getString(5);
                info.currentPos = c.getLong(6);
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Bookmarks (type 2) of a book by its id, or catalogue entries (type 1) of a local file by its path. */
    public static ArrayList<BookMark> getBookMarks(Context context, String key, int type) {
        ArrayList<BookMark> list = new ArrayList<>();
        // The key is compared with both bookid and path, so one method serves id-keyed and
        // path-keyed entries. Results come in insertion order.
        Cursor c = db(context).rawQuery("SELECT type, bookid, bookname, chapterid, chaptername, path, showtext, startpos,"
                + " percent, marktime FROM bookmark WHERE type = ? AND (bookid = ? OR path = ?) ORDER BY rowid",
                new String[]{String.valueOf(type), key, key});
        try {
            while (c.moveToNext()) {
                BookMark m = new BookMark();
                m.type = c.getInt(0);
                m.bookId = c.getString(1);
                m.bookName = c.getString(2);
                m.chapterId = c.getString(3);
                m.chapterName = c.getString(4);
                m.path = c.getString(5);
                m.showText = c.getString(6);
                m.startPos = c.getLong(7);
                m.percent = c.getString(8);
                m.markTime = c.getString(9);
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void addBookMark(Context context, BookMark m) {
        ContentValues values = new ContentValues();
        values.put("type", m.type);
        values.put("bookid", m.bookId);
        values.put("bookname", m.bookName);
        values.put("chapterid", m.chapterId);
        values.put("chaptername", m.chapterName);
        values.put("path", m.path);
        values.put("showtext", m.showText);
        values.put("startpos", m.startPos);
        values.put("percent", m.percent);
        values.put("marktime", m.markTime);
        db(context).insert("bookmark", null, values);
    }

    public static void deleteBookMark(Context context, BookMark m) {
        // Removes every row with the same type, book, chapter and start position, including
        // duplicates.
        db(context).delete("bookmark", "type = ? AND bookid = ? AND chapterid = ? AND startpos = ?",
                new String[]{String.valueOf(m.type), m.bookId, m.chapterId, String.valueOf(m.startPos)});
    }

    /**
     * Writes the chapter's non-null fields (adds the chapter when new).
     */
    public static void updateCatelog(Context context, CatelogInfo info) {
        ContentValues values = new ContentValues();
        putIfSet(values, "catelogname", info.catelogname);
        putIfSet(values, "ispay", info.ispay);
        putIfSet(values, "isdownload", info.isdownload);
        putIfSet(values, "path", info.path);
        putIfSet(values, "errType", info.errType);
        if (info.currentPos != 0) {
            values.put("currentPos", info.currentPos);
        }
        update(context, "catelog", values, "bookid = ? AND catelogid = ?", new String[]{info.bookid, info.catelogid},
                "bookid", info.bookid, "catelogid", info.catelogid);
    }

    public static void saveErrorRecord(Context context, ErrorRecord record) {
        ContentValues values = new ContentValues();
        values.put("content", record.content);
        // Each call appends a row; there is no key to merge records.
        db(context).insert("error_record", null, values);
    }

    private static void putIfSet(ContentValues values, String key, String value) {
        // null means unset: the column is left out, so an existing value is kept.
        if (value != null) {
            values.put(key, value);
        }
    }

    private static void update(Context context, String table, ContentValues values, String where, String[] args,
                               String key1, String value1, String key2, String value2) {
        SQLiteDatabase db = db(context);
        // An empty change set skips the update, which would reject empty values, and goes straight
        // to the insert. With no row matched, the key columns are added and the row is inserted.
        // CONFLICT_IGNORE then leaves any existing row as it is, so an empty call on a stored row
        // changes nothing.
        if (values.size() == 0 || db.update(table, values, where, args) == 0) {
            values.put(key1, value1);
            if (key2 != null) {
                values.put(key2, value2);
            }
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
