package com.tormedex.activity.reader;

/**
 * A place in a book: a bookmark the reader set (type 2) or an entry of a catalogue (type 1).
 */
public class BookMark {
    public int type;
    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    public String path;
    public String showText;
    public String ispay;
    public long startPos;
    public String percent;
    public String markTime;
}
