/*
 * Bookshelf contract on BaseView. BookInfo lists are shown or updated, and an edit mode reports
 * the selected books. It also takes badge and book counts, recommendations, a new pack and
 * notifications, with hooks for load and refresh completion.
 */
package app.ui.contract;

import app.ui.base.BaseView;
import com.tormedex.bean.ShelfNewPackBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRcmBookBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

public interface ShelfView extends BaseView {
    void loadData();

    void setEditMode(final boolean bool);

    /**
     * The selection is read back from the view through this call rather than passed in by the
     * caller.
     */
    List<BookInfo> getSelectedBooks();

    void hideEditMode();

    void showBadgeCount(final int count);

    void updateShelfBooks(final List<BookInfo> books);

    void showShelfBooks(final List<BookInfo> books);

    void showEmptyShelf();

    void showTip(String text);

    void showRecommendBooks(final ShelfRcmBookBean news
            , final boolean isRefresh);

    void showNewPack(final ShelfNewPackBean news);

    void showNotifications(final List<ShelfNotificationBean.ShelfNotification> notices, final boolean b);


    void onDataLoaded();

    void onRefreshComplete();

    void setBookCount(final int books);
}
