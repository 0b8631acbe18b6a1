/*
 * Standalone store contract, not a BaseView. It shows templets with a load-more flag and reports
 * the templet name, id, type and current scroll offset back to callers. It also handles
 * sub-templets, the selected index, the empty state and text messages.
 */
package app.ui.contract;

import android.app.Activity;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface StoreTempletView {
    void showTemplets(List<TempletInfo> templets, boolean isLoadMore);

    void setLoadingState(boolean hasMoreData);


    void onRefreshFinished();

    void showToast(String message);

    void showEmptyView();

    void hideEmptyView();

    String getTempletName();

    String getTempletId();

    void showSubTemplet(SubTempletInfo subTemplet);

    void showTempletIndex(int selectedIndex);

    Activity getHostActivity();

    void showText(String text);

    String getTempletType();

    double getCurrentScrollY();
}
