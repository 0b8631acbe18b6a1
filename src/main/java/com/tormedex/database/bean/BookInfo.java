package com.tormedex.database.bean;

import android.content.Context;

import app.util.UserPrefs;

/**
 * A book on the reader's shelf. bookfrom 2: a local file.
 */
public class BookInfo {
    public String bookid;
    public String bookname;
    public String author;
    public int bookfrom;
    public String currentCatelogId;
    public String marketId;
    /** The book's price as the pay-error report sends it. */
    public String price;
    public String time;
    public int isdefautbook;
    /** 1: finished, 2: taken off the store. */
    public int bookstatus;
    /** For a local file (bookfrom 2), 2: a text file whose catalogue keeps each chapter's offset. */
    public int format;
    /** 1: the book is under a limited-time offer the reader confirmed. */
    public int limitConfirmStatus;

    public int getLimitConfirmStatus() {
        return limitConfirmStatus;
    }

    /** Whether the book is taken off the store (the reader may tell so). */
    public boolean isShowOffShelf(Context context, boolean showTip) {
        return bookstatus == 2;
    }

    public int payWay(Context context) {
        return UserPrefs.getInstance(context).getPayWay();
    }
}
