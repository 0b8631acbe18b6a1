/*
 * Book detail screen contract that, as a CatalogView, can also show catalog entries and expose its
 * Activity. It adds calls for the detail itself, the book info, the favorite state and the end of
 * a refresh.
 */
package app.ui.contract;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;

public interface BookDetailView extends CatalogView{
    void showBookDetail(BookInfoResBeanInfo.BookDetailInfoResBean bookDetailInfoResBean, int startIndex,
                        BookInfo bookInfo, boolean hasNewChapter, boolean isVipBook);

    void onRefreshComplete();

    void showBookInfo(BookInfoResBeanInfo.BookInfoResBean bookInfo);

    void showFavoriteState(boolean isFavorite);

    void hideLoading();
}
