package com.tormedex.r.b;

/**
 * The pages around the one shown: the previous, the current and the next (null where there is none).
 */
public class PageManager {
    private static final PageManager INSTANCE = new PageManager();

    private Page prevPage;
    private Page currentPage;
    private Page nextPage;

    public static PageManager getInstance() {
        return INSTANCE;
    }

    public void setPages(Page prev, Page current, Page next) {
        prevPage = prev;
        currentPage = current;
        nextPage = next;
    }

    public Page getPrevPage() {
        return prevPage;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public Page getNextPage() {
        return nextPage;
    }
}
