package com.priletor.core.widget.recyclerview.footerview;

/**
 * The foot of a paged list: loading the next page, or at the end with no more.
 */
public interface LoadingFooter {
    void setLoadMoreState(boolean loading, boolean noMore);
}
