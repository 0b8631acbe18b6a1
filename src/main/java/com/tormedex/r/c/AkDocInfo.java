package com.tormedex.r.c;

/**
 * The document the reader has open: its book and the file being read.
 */
public class AkDocInfo {
    public String bookId;
    public String path;

    public AkDocInfo(String bookId, String path) {
        this.bookId = bookId;
        this.path = path;
    }
}
