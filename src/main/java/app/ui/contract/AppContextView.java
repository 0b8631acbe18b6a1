/*
 * Extends BaseView with an application Context getter, a data-load trigger, a loading indicator
 * and a hook for user-info updates.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.base.BaseView;

public interface AppContextView extends BaseView {
    Context getAppContext();

    void loadData();

    void showLoading();

    void onUserInfoUpdated();
}
