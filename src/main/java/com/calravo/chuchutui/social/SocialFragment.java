/*
 * Shows a social screen as a row of tab titles above a swipeable pager of child fragments, plus a
 * top bar whose image or text opens a web page. The presenter builds the tab list from the "query"
 * argument the first time the fragment becomes visible, or again while that list is empty. Each
 * build replaces both the title navigator and the pager adapter. Event bus messages, received from
 * onCreate until onDestroy, update the top bar or rebuild the tabs when a listed module matches.
 * Results of opened screens go on to the page currently shown.
 */
package com.calravo.chuchutui.social;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.view.CustomViewPager;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.utils.StatusBarUtils;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.social.contract.SocialContract;
import com.calravo.chuchutui.social.presenter.SocialPresenter;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialFragment extends BaseFragment<SocialPresenter> implements SocialContract.View{
    /**
     * Package-visible so the members injector in this package can assign it directly after the
     * base class injection.
     */
    PreferenceStore preferenceStore;
    @BindView(R.id.social_head_img)
    CustomImageView mSocialHeadImg;
    @BindView(R.id.social_topbar_tv)
    CustomTextView mSocialTopbarTv;
    @BindView(R.id.status_bar)
    LinearLayout statusBar;
    @BindView(R.id.social_magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.social_viewpager)
    CustomViewPager mWebViewpager;
    @BindView(R.id.emptyview)
    EmptyView mEmptyView;

    /**
     * Set by the presenter in loadTabs. The tab adapter reads it, and the page listener uses its
     * size to drop out-of-range page indexes.
     */
    private List<TabItem> tabItems;
    /**
     * Read from the "query" argument and passed to the presenter on every tab build. It stays null
     * when the fragment has no arguments.
     */
    private String query;
    private String currentModule;
    /**
     * Makes the first visible moment build the tabs. After that, a visible hint builds them again
     * only while tabItems is null or empty.
     */
    private boolean firstLoad = true;

    /**
     * Arguments are attached only when a bundle is given, so with null there is nothing for
     * parseArguments to read query from.
     */
    public static SocialFragment newInstance(Bundle bundle) {
        SocialFragment fragment = new SocialFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void parseArguments(Bundle bundle, boolean firstTime) {
        if (bundle == null) {
            return;
        }
        query = bundle.getString("query");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_social;
    }

    @Override
    public void setupStatusBar() {
        // 添加statusBar height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the placeholder is shown and sized to the status bar height.
            // It is then given new LinearLayout params copied from the changed ones, so that the
            // height takes effect through setLayoutParams.
            ViewUtils.setGone(statusBar, false);
            statusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(statusBar.getLayoutParams());
            statusBar.setLayoutParams(linearLayoutParams);
        } else {
            ViewUtils.setGone(statusBar, true);
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so top bar and refresh events reach the
        // fragment for its whole life, even while it is not visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setupPageListener() {
        mWebViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Ignores selections made before tabs exist or past the list's end. Only positions
                // 0 and 1 record a click statistic.
                if (presenter == null || tabItems == null || tabItems.size() <= i) {
                    return;
                }
                if (i == 0) {
                    com.priletor.basebusiness.statistic.StatisticManager.getInstance().onEvent("recommend", "click");
                } else if (i == 1) {
                    com.priletor.basebusiness.statistic.StatisticManager.getInstance().onEvent("official", "click");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the presenter is set. Then nothing loads, and firstLoad
        // stays true, so the next visible hint tries again.
        if (isVisibleToUser && presenter != null) {
            if (firstLoad || com.calravo.core.utils.collection.CollectionUtils.isEmpty(tabItems)) {
                loadTabs();
                firstLoad = false;
            }
        }
    }

    private void loadTabs() {
        // The list must be built first, because the navigator and the pager adapter both read it.
        tabItems = presenter.buildTabItems(query);
        setupNavigator();
        setupPagerAdapter();
    }

    private void setupNavigator() {
        // Clears the pager's current views before a rebuild. The navigator then gets a new adapter
        // over the fresh tabItems.
        mWebViewpager.removeAllViews();
        CommonNavigator commonNavagator = new CommonNavigator(getContext());
        final SocialTabAdapter adapter = new SocialTabAdapter(getContext(), tabItems, mWebViewpager);
        // With fewer than 5 tabs the titles share the full width (adjust mode), while 5 or more
        // keep their own widths. For example, 4 tabs adjust and 6 do not.
        if (tabItems.size() < 5) {
            commonNavagator.setAdjustMode(true);
        } else {
            commonNavagator.setAdjustMode(false);
        }
        commonNavagator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavagator);
        // Links the indicator to the pager so that swipes move the highlighted title and its
        // underline.
        ViewPagerHelper.bind(magicIndicator, mWebViewpager);
    }

    private void setupPagerAdapter() {
        // Each rebuild asks the presenter for new child fragments and puts them in a new adapter
        // on the child fragment manager.
        List<Fragment> fragmentList = presenter.createFragments(tabItems);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragmentList);
        mWebViewpager.setAdapter(mainPagerAdapter);
    }

    /**
     * The main screen hands this tab the result of a screen that its page opened; the page shown
     * takes it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no adapter the tabs were never built, so the result goes only to the super call.
        if (mWebViewpager.getAdapter() != null) {
            ((MainPagerAdapter) mWebViewpager.getAdapter()).getItem(mWebViewpager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshTopbarEvent event) {
        // The cases are checked in order: a non-empty image URL is used first, then non-empty
        // text, then a jump URL alone with the default avatar. If all three are empty, nothing
        // changes. Each click listener reads the jump URL from the captured event when it fires.
        if (event.getInjectOrderBean() == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getInjectOrderBean().getImgUrl())) {
            ImageLoader.getInstance().display(mSocialHeadImg, event.getInjectOrderBean().getImgUrl());
            mSocialHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(getActivity(), event.getInjectOrderBean().getJumpUrl());
                }
            });
        } else if (!TextUtils.isEmpty(event.getInjectOrderBean().getText())) {
            mSocialTopbarTv.setText(event.getInjectOrderBean().getText());
            mSocialTopbarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(getActivity(), event.getInjectOrderBean().getJumpUrl());
                }
            });
        } else if (!TextUtils.isEmpty(event.getInjectOrderBean().getJumpUrl())) {
            ImageLoader.getInstance().display(mSocialHeadImg, R.drawable.default_avatar);
            mSocialHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(getActivity(), event.getInjectOrderBean().getJumpUrl());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent event) {
        String moduleName = getCurrentModule();
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }

        String[] freshModules = event.getModuleName();
        if (freshModules == null) {
            return;
        }

        // Reloads only when the event's list contains this fragment's module name. For example,
        // module "B" reloads for {"A","B"} but not for {"A"}.
        boolean flag = false;
        for (int i = 0; i < freshModules.length; i++) {
            if (moduleName.equals(freshModules[i])) {
                flag = true;
                break;
            }
        }

        if (flag) {
            // Rebuilds the tabs at once, whether or not the fragment is visible.
            reloadTabs();
        }
    }

    /**
     * Null until setModuleName is called, and in that case every FreshEvent is ignored.
     */
    public String getCurrentModule() {
        return currentModule;
    }

    private void reloadTabs(){
        loadTabs();
    }

    /**
     * Sets the name that the FreshEvent handler compares with each event's module list.
     */
    public void setModuleName(String currentModule) {
        this.currentModule = currentModule;
    }
}
