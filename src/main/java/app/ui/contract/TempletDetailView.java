/*
 * Standalone contract, not a BaseView. It shows a TempletsInfo with a second string, toggles the
 * empty view and triggers loading.
 */
package app.ui.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletsInfo;

public interface TempletDetailView {
    void showTempletDetail(TempletsInfo templets, String finishAndCompleteBooks);

    Activity getActivity();

    void showEmptyView();

    void hideEmptyView();

    void loadTemplets();
}
