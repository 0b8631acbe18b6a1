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

    public CatelogInfo(String bookid, String catelogid) {
        this.bookid = bookid;
        this.catelogid = catelogid;
    }

    /**
     * True when the chapter's file is on the device.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
