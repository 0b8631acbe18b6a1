package com.tormedex.database.bean;

import android.text.TextUtils;

import java.io.File;

/**
 * A chapter of a shelf book; path is its downloaded file.
 */
public class CatelogInfo {
    public String bookid;
    public String catelogid;
    public String catelogname;
    public String ispay;
    public String isdownload;
    public String path;
    public long currentPos;
    /** The last pay error's type for this chapter (the error code's last two digits). */
    public String errType;
    /** The pay address kind the chapter's order used ("to be paid" flag of the pay-error report). */
    public String isNewPayUrl;

    public CatelogInfo(String bookid, String catelogid) {
        this.bookid = bookid;
        this.catelogid = catelogid;
    }

    public String getKey() {
        return bookid + "_" + catelogid;
    }

    /**
     * True when the chapter's file is on the device.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
