/*
 * Callback and view interfaces for the home tabs. HomeTabView receives HomeTabModel's result
 * through showTabData or showError; HomeTabsView shows loading, tab items and their fragments.
 */
package com.calravo.chuchutui.home.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseContract;
import com.calravo.chuchutui.home.model.HomeResponse;
import com.calravo.chuchutui.home.model.TabItem;

import java.util.List;

public class HomeContract implements BaseContract {
    public interface HomeTabView extends BaseContract.ModelCallback<HomeResponse> {
        void showTabData(HomeResponse response);

        void showError();

    }

    public interface HomeTabsView extends BaseContract.BaseView {
        void showLoading();

        void showTabItems(List<TabItem> tabItems);

        void showFragments(List<Fragment> fragments);

    }
}
