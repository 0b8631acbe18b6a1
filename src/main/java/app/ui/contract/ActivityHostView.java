/*
 * Adds to BaseView a data-load trigger, loading state with an optional message, a user-info
 * refresh flag and two separate getters returning the host Activity.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;

public interface ActivityHostView extends BaseView {
    void loadData();

    void setLoading(boolean loading);

    Activity getHostActivity();

    void showTextMessage(String message);

    Activity getActivity();

    void showLoading(String message);

    void refreshUserInfo(boolean fromServer);
}
