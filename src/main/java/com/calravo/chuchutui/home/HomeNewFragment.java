/*
 * The shopping tab's fragment, a HomeFragment whose tab data comes from a HomeCategoryModel. The
 * model is built by hand the first time tabs load and is kept for later loads. Its results reach
 * the fragment through an anonymous HomeCategoryView that forwards to showTabData and showError.
 * The category asked for is the module name, and page building adds one fallback web page when the
 * inherited code yields none.
 */
package com.calravo.chuchutui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.home.model.HomeCategoryModel;
import com.calravo.chuchutui.home.model.HomeCategoryModelFactory;
import com.calravo.chuchutui.home.model.HomeCategoryModelMembersInjector;
import com.calravo.chuchutui.home.model.HomeResponse;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.chuchutui.home.view.HomeCategoryContract;
import com.calravo.chuchutui.webview.component.WebViewParams;

import java.util.List;

import dagger.internal.InstanceFactory;

/**
 * The shopping home tab (CCT_HOME_BUYING, NEW_SHOPPING_MALL): the categories that the server names
 * for its module, one web page each; with none, the page of its own params.
 */
public class HomeNewFragment extends HomeFragment implements HomeCategoryContract.HomeCategoryTabsView {
    private HomeCategoryModel model;

    public static HomeNewFragment newInstance(Bundle args) {
        HomeNewFragment fragment = new HomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadTabs(boolean isUpdate) {
        // The model and its callback are made once; a later load or an update (isUpdate true)
        // reuses them and only sends a new request.
        if (model == null) {
            // The application context, URL config and preferences are wrapped as fixed-instance
            // providers, and the factory's get() supplies the model, so this fragment does not
            // depend on the application injector.
            model = HomeCategoryModelFactory.create(HomeCategoryModelMembersInjector.create(
                    InstanceFactory.create(getContext().getApplicationContext()),
                    InstanceFactory.create(AppComponent.getInstance().getUrlConfig()),
                    InstanceFactory.create(AppComponent.getInstance().getPreferences()))).get();
            // The callback is an anonymous view rather than this fragment, so the model calls back
            // into HomeNewFragment.this; the qualifier keeps the calls from recursing into the
            // anonymous class.
            model.setModelCallback(new HomeCategoryContract.HomeCategoryView() {
                @Override
                public void showTabData(HomeResponse response) {
                    HomeNewFragment.this.showTabData(response);
                }

                @Override
                public void showError() {
                    HomeNewFragment.this.showError();
                }
            });
        }
        // The category sent is getCategory(), which here is the module name.
        model.requestTabData(isUpdate, getCategory());
    }

    @Override
    public String getCategory() {
        return getModuleName();
    }

    @Override
    protected List<Fragment> createFragments(List<TabItem> tabs) {
        List<Fragment> fragments = super.createFragments(tabs);
        // The fallback page is added only when three things hold: the inherited code made no
        // fragment, there are arguments, and "params" is set. For example, when the server sends
        // zero tabs and params is set, the pager gets exactly one web page; with params absent it
        // stays empty.
        if (fragments.isEmpty() && getArguments() != null && getArguments().getSerializable("params") != null) {
            fragments.add(createWebFragment((WebViewParams) getArguments().getSerializable("params")));
        }
        return fragments;
    }
}
