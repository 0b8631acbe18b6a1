/*
 * Standalone contract, not a BaseView. It turns loading on and off, has an error hook, and
 * receives a TempletsInfo with a type id and a load-more flag.
 */
package app.ui.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletsInfo;

public interface TempletLoadView {
    void showLoading();

    void onLoadError();

    void hideLoading();

    void showTempletDetail(TempletsInfo templets, String typeId, boolean loadMore);

    Activity getActivity();
}
