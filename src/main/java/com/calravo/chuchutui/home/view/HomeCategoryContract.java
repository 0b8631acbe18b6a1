/*
 * Callback and view interfaces for the category page. HomeCategoryView receives the model's tab
 * data or error; HomeCategoryTabsView shows loading, tab items and their fragments, and reports
 * its category through getCategory.
 */
package com.calravo.chuchutui.home.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseContract;
import com.calravo.chuchutui.home.model.HomeResponse;
import com.calravo.chuchutui.home.model.TabItem;

import java.util.List;

public interface HomeCategoryContract {

    public interface HomeCategoryView extends BaseContract.ModelCallback<BlankResponse> {
        void showTabData(HomeResponse response);

        void showError();

    }

    public interface HomeCategoryTabsView extends BaseContract.BaseView {
        void showLoading();

        void showTabItems(List<TabItem> tabItems);

        String getCategory();

        void showFragments(List<Fragment> fragments);

    }

}
