package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iss.view.common.CommonUtil;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.util.AppBootstrap;
import app.util.BookDataHelper;

/**
 * Opens the reader at a chapter, or tells why it cannot.
 */
public class ReaderNavigator {

    /** Opens the reader screen at the chapter, position chars into it. */
    public static void openAt(Context context, CatelogInfo catelog, long position) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(ReaderActivity.EXTRA_BOOK_ID, catelog.bookid);
        intent.putExtra(ReaderActivity.EXTRA_CHAPTER_ID, catelog.catelogid);
        intent.putExtra(ReaderActivity.EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A store's book: put on the shelf (not read yet) when it is not there, then opened as the shelf opens it. */
    public static void openStoreBook(Activity activity, BookSimpleBean store) {
        if (BookDataHelper.getBookInfo(activity, store.bookId) == null) {
            BookInfo book = BookDataHelper.shelfBook(store);
            book.currentCatelogId = "";
            BookDataHelper.updateBookInfo(activity, book);
        }
        AppBootstrap.getInstance().openBook(activity, store.bookId);
    }

    /** A chapter that could not be opened: the reason is shown. */
    public static void open(Activity activity, String message) {
        CommonUtil.showToast(message);
    }

    /**
     * After a chapter load for the book: shows its message when asked to, and opens the book at
     * its current chapter where that can be read.
     */
    public static void openBook(Activity activity, String message, boolean showTip, String bookId) {
        if (showTip && !TextUtils.isEmpty(message)) {
            CommonUtil.showToast(message);
        }
        BookInfo book = BookDataHelper.getBookInfo(activity, bookId);
        CatelogInfo catelog = book == null ? null : BookDataHelper.getCatelogInfo(activity, bookId, book.currentCatelogId);
        if (catelog != null && isCatalogReadable(book, 1, catelog)) {
            openAt(activity, catelog, catelog.currentPos);
        }
    }

    /** A chapter can be read when its text is on the device, or it is part of a local file (bookfrom 2). */
    public static boolean isCatalogReadable(BookInfo book, int mode, CatelogInfo catelog) {
        if (catelog == null) {
            return false;
        }
        return (book != null && book.bookfrom == 2) || catelog.isAvailable();
    }
}
