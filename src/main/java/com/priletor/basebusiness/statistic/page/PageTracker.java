package com.priletor.basebusiness.statistic.page;

import com.priletor.basebusiness.statistic.StatisticManager;

/**
 * Counts the pages shown: a page's start and end go to the statistics as "page" events.
 */
public class PageTracker {
    public static void onPageStart(String page) {
        StatisticManager.getInstance().onEvent(page, "page_start");
    }

    public static void onPageEnd(String page) {
        StatisticManager.getInstance().onEvent(page, "page_end");
    }
}
