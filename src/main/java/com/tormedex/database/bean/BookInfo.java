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
    public String time;
    public int isdefautbook;

    public int payWay(Context context) {
        return UserPrefs.getInstance(context).getPayWay();
    }
}
