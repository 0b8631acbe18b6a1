/*
 * Tab contract on BaseView: refresh the tabs, report column widths as an int array, and set the
 * current index.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;

public interface TabSelectView extends BaseView {
    void refreshTabs();

    int[] getColumnWidths();

    void setTabIndex(int currentItemIndex);

    Activity getActivity();
}
