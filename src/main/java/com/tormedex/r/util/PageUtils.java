package com.tormedex.r.util;

import com.tormedex.r.b.Page;

public class PageUtils {

    /** A page that can be shown: it exists and its picture is drawn. */
    public static boolean isValidPage(Page page) {
        return page != null && page.getBitmap() != null && !page.getBitmap().isRecycled();
    }
}
