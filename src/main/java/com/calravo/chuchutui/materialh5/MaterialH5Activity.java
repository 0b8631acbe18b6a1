/*
 * Shows a screen of web-page tabs. The "query" argument is a JSON array that MaterialH5Presenter
 * turns into tab items and then into one web-view fragment per tab; those fragments fill a
 * ViewPager linked to a MagicIndicator tab bar. loadTabs reads the query that parseArguments
 * stored, so arguments must be parsed before onCreate builds the tabs. The activity listens on the
 * default EventBus and rebuilds every tab from the same query when a FreshEvent names its
 * template. Back presses from the header button and from the system both go through onBackPressed.
 */
package com.calravo.chuchutui.materialh5;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.view.CustomViewPager;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.social.SocialTabAdapter;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 素材库h5页面
 */
@Route(name = "h5商品详情页", path = "/material_h5/")

public class MaterialH5Activity extends BaseActivity<MaterialH5Presenter> implements MaterialH5Contract.View2 {
    @BindView(R.id.material_h5_magicIndicator)
    MagicIndicator magicIndicator;              //tab指示器
    @BindView(R.id.material_h5_viewpager)
    CustomViewPager mWebViewpager;          //ViewPager

    /**
     * Replaced by every loadTabs call. Once loaded it is never null, because parseTabs returns an
     * empty list for a blank query.
     */
    private List<TabItem> tabs;                  //tab栏列表
    /**
     * Holds the JSON array text from the "query" extra. It stays null when no bundle is given.
     */
    private String query;
    private String module;

    @BindView(R.id.material_h5_back)
    LinearLayout mBackImg;                  //返回按钮

    @Override
    public void parseArguments(Bundle b, boolean finishIfNull) {
        // With a null bundle, query and module stay null. parseTabs then yields no tabs, and
        // onEventMainThread ignores every FreshEvent.
        if (b == null) {
            return;
        }
        query = b.getString("query");
        // The screen answers FreshEvents under the template it was opened by.
        module = b.getString("template");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_h5;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with unregistering in onDestroy. Without that pairing, the
        // default bus would keep holding the destroyed activity and delivering events to it.
        EventBus.getDefault().register(this);
        // loadTabs uses presenter and the bound views, so it may run only once they are set; here
        // it comes after super.onCreate.
        loadTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        mWebViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (presenter != null && tabs != null) {
                    tabs.size();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void releaseViews() {

    }

    private void loadTabs() {
        // tabs must be assigned first, because initIndicator and initPager both read it. Each call
        // creates a new navigator and a new pager adapter, and this is how reload refreshes the
        // pages.
        tabs = presenter.parseTabs(query);
        initIndicator();
        initPager();
    }

    /**
     * 初始化tab栏
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        SocialTabAdapter socialTabAdapter = new SocialTabAdapter(this, tabs, mWebViewpager);
        // With 0, 1 or 2 tabs, adjust mode lets the titles share the bar's width. With 3 or more,
        // each title keeps its own width and the bar scrolls.
        if (tabs.size() < 3) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        commonNavigator.setAdapter(socialTabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding links pager scrolling and tab selection, so the indicator and the pager stay in
        // step.
        ViewPagerHelper.bind(magicIndicator, mWebViewpager);
    }

    /**
     * 初始化标签fragment
     */
    private void initPager() {
        List<Fragment> fragments = presenter.createFragments(tabs);
        // The page count equals the tab count only because every tab from parseTabs is a "WEB" tab
        // and so gets a fragment. This keeps pages aligned with the indicator titles.
        MainPagerAdapter adapter = new MainPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        mWebViewpager.setAdapter(adapter);
    }

    @OnClick(R.id.material_h5_back)
    public void clickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the afterBackPressed hook.
        super.onBackPressed();
        afterBackPressed();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent freshEvent) {
        String moduleName = getModule();
        // An activity opened without a template never reacts to refreshes.
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }
        String[] moduleNames = freshEvent.getModuleName();
        if (moduleNames == null) {
            return;
        }
        // The loop stops at the first match. For example, with module "mat", the names
        // {"home","mat"} trigger a reload, while {"home"} or a null array does nothing.
        boolean isFresh = false;
        for (int i = 0; i < moduleNames.length; i++) {
            if (moduleName.equals(moduleNames[i])) {
                isFresh = true;
                break;
            }
        }
        if (isFresh) {
            reload();
        }
    }

    public String getModule() {
        return module;
    }

    private void reload() {
        // Parses the stored query again, so the same tabs come back, but with new fragments and a
        // new adapter.
        loadTabs();
    }
}
