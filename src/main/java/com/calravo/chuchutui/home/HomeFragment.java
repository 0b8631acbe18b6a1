/*
 * Builds the home tabs from a model that requests tab data and calls back showTabData or
 * showError. Tabs whose template is WEB and whose query is not empty become both indicator entries
 * and web page fragments, in the same order, so each tab index matches its page index. The
 * fragment registers with EventBus when its view is created and unregisters when the view is
 * destroyed. A matching FreshEvent requests the tabs again with isUpdate set to true, and an error
 * shows an empty tab set.
 */
package com.calravo.chuchutui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.home.model.HomeResponse;
import com.calravo.chuchutui.home.model.HomeTabModel;
import com.calravo.chuchutui.home.model.HomeTabModelFactory;
import com.calravo.chuchutui.home.model.HomeTabModelMembersInjector;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.chuchutui.home.view.HomeContract;
import com.calravo.chuchutui.home.view.TabIndicatorAdapter;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.priletor.basebusiness.view.CustomViewPager;
import com.priletor.core.network.retrofit.UrlConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

/**
 * The home tab: the top tabs that the server names (tabapp/v1/top_tab), one web page each; a
 * FreshEvent for its module loads them again.
 */
public class HomeFragment extends Fragment implements HomeContract.HomeTabView, HomeContract.HomeTabsView {
    protected MagicIndicator indicator;
    protected CustomViewPager viewPager;
    /**
     * moduleName decides which FreshEvents apply here and is passed to each web page; while it is
     * empty, every FreshEvent is ignored.
     */
    private String moduleName;
    /**
     * Created on the first load and kept, so refreshes reuse the same model and the same callback.
     */
    private HomeTabModel model;

    public static HomeFragment newInstance(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        indicator = (MagicIndicator) view.findViewById(R.id.home_indicator);
        viewPager = (CustomViewPager) view.findViewById(R.id.home_viewpager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means events arrive only while the
        // views that a refresh rebuilds exist.
        EventBus.getDefault().register(this);
        showLoading();
        loadTabs(false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected void loadTabs(boolean isUpdate) {
        if (model == null) {
            // The model is assembled by hand through its Dagger factory and members injector,
            // which give it the application context and the app-wide URL config.
            Provider<UrlConfig> urlConfig = InstanceFactory.create(AppComponent.getInstance().getUrlConfig());
            model = HomeTabModelFactory.create(HomeTabModelMembersInjector.create(
                    InstanceFactory.create(getContext().getApplicationContext()), urlConfig)).get();
            model.setModelCallback(this);
        }
        // The flag goes to the model unchanged: false on the first load and true on a FreshEvent
        // refresh.
        model.requestTabData(isUpdate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent event) {
        // The refresh runs only when the event's module names include this fragment's name; a null
        // name list or an unnamed fragment skips it.
        if (!StringUtils.isEmpty(moduleName) && event.getModuleName() != null
                && Arrays.asList(event.getModuleName()).contains(moduleName)) {
            loadTabs(true);
        }
    }

    @Override
    public void showTabData(HomeResponse response) {
        // Callbacks can arrive after the fragment is detached, when getContext and the views can
        // no longer be used.
        if (!isAdded()) {
            return;
        }
        // A null or data-less response gives an empty list, so the indicator and the pager are
        // reset to no tabs instead of keeping stale ones.
        List<TabItem> tabs = response != null && response.hasData() ? response.getData() : new ArrayList<TabItem>();
        List<TabItem> shown = new ArrayList<>();
        for (TabItem tab : tabs) {
            // createFragments applies the same test again, so the titles and the pages stay
            // aligned one to one.
            if ("WEB".equals(tab.getTemplate()) && !StringUtils.isEmpty(tab.getQuery())) {
                shown.add(tab);
            }
        }
        showTabItems(shown);
        showFragments(createFragments(shown));
    }

    @Override
    public void showError() {
        // An error goes through showTabData(null), which shows zero tabs.
        if (isAdded()) {
            showTabData(null);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showTabItems(List<TabItem> tabItems) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode, which spreads the tabs across the width, is used for up to 4 tabs and
        // turned off for 5 or more.
        navigator.setAdjustMode(tabItems.size() <= 4);
        navigator.setAdapter(new TabIndicatorAdapter(getContext(), tabItems, viewPager));
        indicator.setNavigator(navigator);
        // Links the indicator to the pager's page changes, so swiping moves the highlighted tab.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void showFragments(List<Fragment> fragments) {
        // The child fragment manager ties the pages to this fragment's lifecycle.
        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), fragments));
    }

    /**
     * One web page a WEB tab, at the address of its query.
     */
    protected List<Fragment> createFragments(List<TabItem> tabs) {
        List<Fragment> fragments = new ArrayList<>();
        for (TabItem tab : tabs) {
            if ("WEB".equals(tab.getTemplate()) && !StringUtils.isEmpty(tab.getQuery())) {
                // The query is JSON parsed straight into WebViewParams, so a query that is not
                // valid JSON makes parseObject throw here.
                fragments.add(createWebFragment(JSON.parseObject(tab.getQuery(), WebViewParams.class)));
            }
        }
        return fragments;
    }

    protected Fragment createWebFragment(WebViewParams params) {
        // Each page is marked as main, has its top bar hidden and carries the module name read at
        // creation time, so a later setModuleName does not reach pages that already exist.
        params.setMainWeb(true);
        params.setShowTopBar(false);
        params.setModuleName(moduleName);
        Bundle args = new Bundle();
        // The page reads its settings from the arguments under the key "params", passed as a
        // Serializable.
        args.putSerializable("params", params);
        MainWebViewFragment fragment = new MainWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
