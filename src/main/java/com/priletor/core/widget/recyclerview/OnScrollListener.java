package com.priletor.core.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Follows a list's scrolling for its screen: the rows in view, the direction, and the end of the
 * list, where it asks for more once until the next drag.
 */
public class OnScrollListener extends RecyclerView.OnScrollListener {

    public interface Callback {
        void onFirstVisibleChanged(int first, int last);

        void onScrollChanged(int position, int offset, boolean up);

        void onLoadMore();

        void showGotoTop(boolean gotoTop);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private final Callback callback;
    private boolean loading;
    private int first = -1;

    public OnScrollListener(Callback callback) {
        this.callback = callback;
    }

    /** Marks a load as asked for; the end of the list asks again only after a new drag. */
    public void startLoading() {
        loading = true;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            loading = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        callback.onScrolled(recyclerView, dx, dy);
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = manager.findFirstVisibleItemPosition();
        int lastVisible = manager.findLastVisibleItemPosition();
        if (firstVisible != first) {
            first = firstVisible;
            callback.onFirstVisibleChanged(firstVisible, lastVisible);
            callback.showGotoTop(firstVisible > 0);
        }
        callback.onScrollChanged(firstVisible, recyclerView.computeVerticalScrollOffset(), dy < 0);
        if (!loading && dy > 0 && lastVisible >= manager.getItemCount() - 1) {
            callback.onLoadMore();
        }
    }
}
