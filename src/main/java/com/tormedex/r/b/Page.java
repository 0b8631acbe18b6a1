package com.tormedex.r.b;

import android.graphics.Bitmap;

/**
 * One screen of a chapter: its text from start to end (char offsets in the chapter) and its picture.
 */
public class Page {
    public final int start;
    public final int end;
    private final String text;
    private final Bitmap bitmap;
    private final boolean chapterStart;
    private final boolean chapterEnd;

    public Page(String text, int start, int end, Bitmap bitmap, boolean chapterStart, boolean chapterEnd) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.bitmap = bitmap;
        this.chapterStart = chapterStart;
        this.chapterEnd = chapterEnd;
    }

    public String getText() {
        return text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isChapterStart() {
        return chapterStart;
    }

    public boolean isChapterEnd() {
        return chapterEnd;
    }
}
