/*
 * Runs the group-buying screen: a pull-to-refresh frame around a scrollable layout that holds a
 * header view, a tab strip and a pager of product-list pages. Loading and refreshing go through
 * presenter.setForceRefresh. The contract callbacks showBannerTabs and showProductPages build the
 * tabs and pages, and onDataError clears the loading state. Settings data is read from saved state
 * or arguments, and saved back on save. The fragment is registered on EventBus from onCreate to
 * onDestroy and refreshes when a FreshEvent names its selected module. Selecting a page tells the
 * scrollable layout which page scrolls, and shows or hides the add-price popup over a tab title.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.view.CustomViewPager;
import com.priletor.basebusiness.view.ScrollableHelper;
import com.priletor.basebusiness.view.ScrollableLayout;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.utils.StatusBarUtils;
import com.priletor.core.json.JsonUtils;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.adapter.GroupBuyingAdapter;
import com.calravo.chuchutui.groupbuying.adapter.GroupBuyingTabAdapter;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingData;
import com.calravo.chuchutui.groupbuying.bean.UserStatusData;
import com.calravo.chuchutui.groupbuying.presenter.GroupBuyingPresenter;
import com.calravo.chuchutui.groupbuying.dialog.AddPricePopup;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.chuchutui.view.ViewOverlayHelper;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.widget.CustomImageView;
import com.priletor.basebusiness.utils.ViewUtils;
import com.calravo.refresh.ultrapulltorefresh.ptr.PtrFrameLayout;
import com.calravo.refresh.ultrapulltorefresh.ptr.PtrHandler;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupBuyingFragment extends BaseFragment<GroupBuyingPresenter>
        implements GroupBuyingContract.GroupBuyingTabView, PtrHandler {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_buying;
    }
    PreferenceStore viewHelper;
    @BindView(R.id.pull_refresh_view)
    PullRefreshView mPullRefreshView;
    @BindView(R.id.group_buying_magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.group_buying_header_view)
    GroupBuyingHeadView groupBuyingHeaderView;
    @BindView(R.id.group_buying_viewpager)
    CustomViewPager groupBuyingViewpager;
    @BindView(R.id.sl_fragment_root)
    ScrollableLayout slFragmentRoot;
    @BindView(R.id.emptyview)
    EmptyView emptyView;
    @BindView(R.id.status_bar)
    LinearLayout statusBar;

    private GroupBuyingAdapter pagerAdapter;
    private List<Fragment> fragments;
    private CustomImageView shareButton;
    /**
     * Module name compared against FreshEvent names; while null or empty, every FreshEvent is
     * ignored.
     */
    private String selectedModule;
    /**
     * Comes from saved state first, then from the arguments, both under "setting_data", and is
     * written back in onSaveInstanceState so it survives recreation.
     */
    private SettingsData settingsData;
    /**
     * Replaced on each showBannerTabs call; until then onPageTabSelected leaves the popup alone
     * because it requires a non-null adapter.
     */
    GroupBuyingTabAdapter tabAdapter;

    /**
     * Null args leave the fragment's arguments unset.
     */
    public static GroupBuyingFragment newInstance(Bundle args) {
        GroupBuyingFragment fragment = new GroupBuyingFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that restoreSettingsData reads first.
        outState.putSerializable("setting_data", settingsData);
    }

    @Override
    public void restoreSettingsData(Bundle savedInstanceState, boolean restoredInstance) {
        // Saved state takes precedence over arguments. When neither has a value, settingsData
        // keeps what it had, which is null on a fresh instance.
        if (savedInstanceState != null && savedInstanceState.getSerializable("setting_data") != null) {
            settingsData = (SettingsData) savedInstanceState.getSerializable("setting_data");
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        settingsData = (SettingsData) args.getSerializable("setting_data");
    }

    @Override
    public void setupStatusBar() {
        // On API 21 and above the placeholder is shown at the system status bar height. Passing a
        // copy to setLayoutParams makes the new height apply; below API 21 the placeholder is
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewUtils.setGone(statusBar, false);
            statusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(statusBar.getLayoutParams());
            statusBar.setLayoutParams(params);
        } else {
            ViewUtils.setGone(statusBar, true);
        }

        groupBuyingViewpager.setNoScroll(false); //拼团不禁滑
        // shareButton is created here, and setupListeners dereferences it, so this has to run
        // before setupListeners.
        setupShareButton();
    }

    /**
     * 添加一键生成签页的按钮
     */
    private void setupShareButton() {
        // The button is reused across calls, and the getParent check below stops it from being
        // added to the overlay a second time.
        if (shareButton == null) {
            shareButton = new CustomImageView(getActivity());
        }

        // Starts hidden; showProductPages shows it only when the "identity" preference is
        // non-zero.
        ViewUtils.setGone(shareButton, true);
        //new 出一个LayoutParams Params可以指定布局位置，大小等
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(75.0F), DensityUtils.dp2px(75.0F));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageLoader.getInstance().displayResource(shareButton, R.drawable.icon_one_key_share);
        if (shareButton.getParent() == null) {
            ViewOverlayHelper.addOverlay("WebView_tongcheng_btn", emptyView, shareButton, params);
        }
    }

    @Override
    public void setupListeners() {
        // This fragment is the handler, so checkCanDoRefresh and onRefreshBegin decide when a pull
        // may start and what it does.
        mPullRefreshView.setPtrHandler(this);
        groupBuyingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // The cast requires every pager item to implement ScrollableContainer; otherwise
            // selecting a page throws ClassCastException.
            @Override
            public void onPageSelected(int i) {
                //设置当前ViewPager显示的Fragment实现了ScrollableHelper.ScrollableContainer接口
                slFragmentRoot.getHelper().setCurrentFragment((ScrollableHelper.ScrollableContainer) pagerAdapter.getItem(i));
                onPageTabSelected(i);
            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before any pages exist, or with the current index past the list, do
                // nothing. Otherwise the click goes to the current page, which must be a
                // GroupProductListFragment.
                if (CollectionUtils.isEmpty(fragments) || groupBuyingViewpager == null || groupBuyingViewpager
                        .getCurrentItem() >= fragments.size()) {
                    return;
                }

                ((GroupProductListFragment) fragments.get(groupBuyingViewpager.getCurrentItem()))
                        .submitSelection();
            }
        });
    }

    /**
     * The tab's first load: the head is laid out from the answer rather than refreshed.
     */
    @Override
    public void loadData() {
        // Passes false, whereas refreshData and onRefreshBegin pass true; that flag is the only
        // difference between first load and refresh here.
        presenter.setForceRefresh(false);
    }

    @Override
    public void onDataError() {
        // Hides the empty view and ends the refresh spinner, so a failed load leaves no loading
        // indicator behind.
        emptyView.hide();
        if (mPullRefreshView != null) {
            mPullRefreshView.refreshComplete();
        }
    }

    @Override
    public void showBannerTabs(List<GroupBuyingData.BannerTitleBean> data) {
        // A null or empty list keeps whatever tabs are already shown.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        if (emptyView != null) {
            emptyView.hide();
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        tabAdapter = new GroupBuyingTabAdapter(getContext(), data, groupBuyingViewpager);
        // The limit equals the tab count, so with 4 tabs all 4 pages stay alive once created.
        groupBuyingViewpager.setOffscreenPageLimit(data.size());
        // With fewer than five tabs (e.g. 4) the navigator uses adjust mode so the tabs fit the
        // width; with five or more it does not.
        if (data.size() < 5) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Ties indicator and pager together so that a swipe or a tab tap moves both.
        ViewPagerHelper.bind(magicIndicator, groupBuyingViewpager);
        // A single tab hides the strip entirely.
        if (data.size() == 1) {
            ViewUtils.setGone(magicIndicator, true);
        } else {
            ViewUtils.setGone(magicIndicator, false);
        }
    }

    @Override
    public void showProductPages(final List<Fragment> fragmentList) {
        // Kept for the share button's click handler, which indexes it by the pager's current item.
        this.fragments = fragmentList;
        if (mPullRefreshView != null) {
            mPullRefreshView.refreshComplete();
        }
        // The adapter is created once; later calls, such as after a refresh, only swap its page
        // list.
        if (pagerAdapter == null) {
            pagerAdapter = new GroupBuyingAdapter(getChildFragmentManager(), fragmentList);
            groupBuyingViewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragmentList);
        }
        // After 200 ms the first page becomes the scroll container, which needs fragmentList to be
        // non-empty.
        slFragmentRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                slFragmentRoot.getHelper().setCurrentFragment((ScrollableHelper.ScrollableContainer) fragmentList.get(0));
            }
        }, 200);
        // Every delivery, including refreshes, returns the pager to the first tab.
        groupBuyingViewpager.setCurrentItem(0);

        // "identity" defaults to 0 when absent; 0 hides the share button, and any other value
        // shows it.
        if (AppComponent.getInstance().getPreferenceStore().getInt("identity", 0) == 0) {
            ViewUtils.setGone(shareButton, true);
        } else {
            ViewUtils.setGone(shareButton, false);
        }
    }

    @Override
    public GroupBuyingHeadView getHeaderView() {
        if (groupBuyingHeaderView != null) {
            return groupBuyingHeaderView;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent event) {
        String selectedModuleName = getSelectedModule();
        if (StringUtils.isEmpty(selectedModuleName)) {
            return;
        }

        //异常数据校验
        String[] moduleNames = event.getModuleName();
        if (moduleNames == null) {
            return;
        }

        boolean isEqual = false;
        for (int i = 0; i < moduleNames.length; i++) {
            if (selectedModuleName.equals(moduleNames[i])) {
                isEqual = true;
                break;
            }
        }

        if (isEqual) {
            refreshData();
        }
    }

    private void refreshData() {
        presenter.setForceRefresh(true);
    }

    public String getSelectedModule() {
        return selectedModule;
    }

    public void setModuleName(String selectedModule) {
        this.selectedModule = selectedModule;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the fragment's
        // lifetime rather than its view's.
        EventBus.getDefault().register(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The tab adapter's static tomorrowTitleView holds this screen's view; let it go with it.
        GroupBuyingTabAdapter.tomorrowTitleView = null;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the scrollable layout allows it.
        return slFragmentRoot.canPullToRefresh();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Forces a reload and dismisses the popup. It also clears the static tomorrowTitleView so
        // that no stale title view is used as the popup's anchor.
        presenter.setForceRefresh(true);
        AddPricePopup.getInstance(getContext()).dismiss();
        GroupBuyingTabAdapter.tomorrowTitleView = null;
    }

    private void onPageTabSelected(int position) {
        //获取用户咋呼状态
        String cache =
                AppComponent.getInstance().getPreferenceStore().getString("user_status_info_key", "");
        UserStatusData userStatusData = JsonUtils.fromJson(cache, UserStatusData.class);
        // Proceeds only when the status parses and either carries no level info or its level is
        // not "-1"; in every other case, including a null result from fromJson, the popup is
        // dismissed.
        if (userStatusData != null && (userStatusData.getLevel_info() == null || !"-1".equals(userStatusData.getLevel_info().getLevel_info()))) {
            List<GroupBuyingData.BannerTitleBean> bannerTitleBeans = presenter.getBannerTitles();
            if (bannerTitleBeans != null && bannerTitleBeans.size() >= 0) {
                try {
                    // An index past the list ends in the catch, leaving the popup as it was.
                    GroupBuyingData.BannerTitleBean bannerTitleBean = bannerTitleBeans.get(position);
                    if (tabAdapter != null && bannerTitleBean != null) {
                        // On the "MRYT_INDEX_TOMORROW" tab the popup is anchored to the tomorrow
                        // title view. A stop listener is attached to that page only once, so the
                        // popup reappears whenever the page reports onStop. Any other tab
                        // dismisses the popup.
                        if ("MRYT_INDEX_TOMORROW".equals(bannerTitleBean.getTemplate())) {
                            AddPricePopup.getInstance(getContext()).showAt(tabAdapter.getTomorrowTitleView());
                            if (((GroupProductListFragment) pagerAdapter.getItem(position)).getStopListener() == null) {
                                ((GroupProductListFragment) pagerAdapter.getItem(position)).setStopListener(new GroupBuyingContract.StopListener() {
                                    @Override
                                    public void onStop() {
                                        AddPricePopup.getInstance(getContext()).showAt(tabAdapter.getTomorrowTitleView());
                                    }
                                });
                            }
                        } else {
                            AddPricePopup.getInstance(getContext()).dismiss();
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            AddPricePopup.getInstance(getContext()).dismiss();
        }
    }
}
