/*
 * Standalone contract, not a BaseView, so it has no Context or message calls. It shows a
 * TempletInfo list, exposes the Activity, and signals the end of loading or an error.
 */
package app.ui.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface HomeTempletsView {
    void showTemplets(List<TempletInfo> templets);

    Activity getActivity();

    void hideLoading();

    void loadTemplets();

    void onLoadError();
}
