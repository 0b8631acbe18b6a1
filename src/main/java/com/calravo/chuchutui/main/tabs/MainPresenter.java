/*
 * Builds the main screen's bottom tab bar and its pager pages from the tab configuration in
 * BottomTabManager, then handles tab clicks, template-based tab opening, skin icons, the cart
 * badge count and user-level data for the view. onInit fixes the setup order: request the user
 * level, build tab items and fragments, give the fragments to the pager adapter, apply cached skin
 * icons, then open any tab named by the "template" argument. Index i means the same tab in
 * tabManager's module list, the fragments list, the bottom bar children and the pager pages, and
 * openTab, refreshSkinIcons and onUserLevelLoaded rely on that. Results from the user-level model,
 * the train manager and the cart presenter arrive in callbacks that check the view first.
 * onDestroy releases the train and cart helpers and drops tabManager.
 */
package com.calravo.chuchutui.main.tabs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.priletor.basebusiness.mvp.BusinessPresenter;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.userlevel.UserLevelResponse;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.widget.badge.BadgeView;
import com.priletor.core.widget.bottombar.BottomBarItemData;
import com.priletor.core.widget.bottombar.BottomBarItemView;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.priletor.imgroupchat.train.model.TrainItemBean;
import com.priletor.imgroupchat.train.model.TrainManager;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.domain.TabConfig;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.calravo.chuchutui.home.HomeFragment;
import com.calravo.chuchutui.home.HomeNewFragment;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.main.domain.BottomTabResBean;
import com.calravo.chuchutui.main.domain.CartNumResponse;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.main.presenter.BottomTabManager;
import com.calravo.chuchutui.main.presenter.CartNumPresenter;
import com.calravo.chuchutui.main.presenter.UserLevelPresenter;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.skin.SkinService;
import com.calravo.chuchutui.social.SocialFragment;
import com.calravo.chuchutui.update.AppUpdater;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.file.FileUtils;
import com.calravo.core.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BusinessPresenter<MainView, UserLevelPresenter, UserLevelResponse>
        implements UserLevelPresenter.UserLevelView {

    /**
     * The four dependency fields are package-private so MainPresenter_MembersInjector can assign
     * them directly. onDestroy releases this one and sets it to null.
     */
    TrainManager trainManager;

    CartNumPresenter cartManager;

    BottomTabManager tabManager;
    PreferenceStore preferences;

    private MainPagerAdapter pagerAdapter;

    /**
     * One fragment per tab, in bar order, appended by setupTabs and shared with the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public void checkUpdate() {
        AppUpdater.checkUpdate(getActivity());
    }

    /**
     * Counts user-level retries made by onLoadError. It is only ever incremented, so the presenter
     * retries at most three times in its life.
     */
    private int errorCount;

    /**
     * The order matters: setupTabs must fill fragments before setupPager builds the adapter, and
     * openTab needs the bar children that setupTabs creates. Arguments with no non-empty
     * "template" stop after setup.
     */
    public void onInit() {
        mModel.requestUserLevel();
        setupTabs();
        setupPager();
        applySkinIfNeeded();
        if (getArguments() == null || StringUtils.isEmpty(getArguments().getString("template"))) {
            return;
        }
        // This one template value is sent to the message-center tab; any other value is passed to
        // openTab as given, e.g. "WEB" opens the tab whose mapped key is "WEB".
        if (getArguments().getString("template").equals("TENCENT_CUSTOMER")) {
            openTab(MessageCenterFragment.TEMPLATE, getArguments());
        } else {
            openTab(getArguments().getString("template"), getArguments());
        }
    }

    private void applySkinIfNeeded() {
        if (mView == null) {
            return;
        }
        // Skin icons cached by an earlier run are applied at once; a new skin comes as a SkinEvent.
        if (AppComponent.getInstance().isInitialized() && SkinService.areTabIconsCached()) {
            refreshSkinIcons();
        }
    }

    /**
     * Checks <storage path>/skin/<name>, the same path loadSkinDrawable reads, so refreshSkinIcons
     * replaces icons only when both files are present.
     */
    private boolean hasSkinFile(String name) {
        String path = FileUtils.getStoragePath(getActivity()) + File.separator
                + "skin" + File.separator + name;
        return new File(path).exists();
    }

    /**
     * 读取指定皮肤资源
     *
     * @param name 皮肤的名字
     * @return Drawable
     */
    private Drawable loadSkinDrawable(String name) {
        String path = FileUtils.getStoragePath(getActivity()) + File.separator
                + "skin" + File.separator + name;
        // Drawable.createFromPath returns null when the file cannot be decoded.
        return Drawable.createFromPath(path);
    }

    /**
     * For each TabConfig this records its module, builds a bar item (icons looked up by module,
     * title, parsed colours, fixed text size 11 and margin 1) and creates the matching fragment.
     * The bar view and badges are then set up.
     */
    private void setupTabs() {
        // 从配置中直接取
        List<TabConfig> tabs = tabManager.getTabConfigs();

        List<BottomBarItemData> items = new ArrayList<>();
        // Clearing first keeps index i of the module list equal to index i of tabs, which
        // indexOfTemplate depends on.
        tabManager.getTabModules().clear();
        for (int i = 0; i < tabs.size(); i++) {
            TabConfig tabConfig = tabs.get(i);
            tabManager.getTabModules().add(tabConfig.getModule());
            BottomBarItemData item = new BottomBarItemData();
            // This is the module just added for this tab, so the resource lookup is keyed by
            // tabConfig.getModule().
            String template = tabManager.getTabModules().get(i);
            BottomTabResBean bottomTabResBean = tabManager.getTabResBeans().get(template);
            // A module with no resource bean gets no icons here; refreshSkinIcons may still set
            // them later from skin files.
            if (bottomTabResBean != null) {
                int selectedResId = bottomTabResBean.getSelectedDrawableRes();
                int unSelectedResId = bottomTabResBean.getNormalDrawableRes();
                item.setSelectedIcon(getContext().getResources().getDrawable(selectedResId));
                item.setNormalIcon(getContext().getResources().getDrawable(unSelectedResId));
            }

            item.setTitle(tabConfig.getTitle());
            // Color.parseColor accepts strings such as "#FF3366" and throws
            // IllegalArgumentException for text it cannot parse.
            item.setSelectedTextColor(Color.parseColor(tabManager.getSelectedColor()));
            item.setNormalTextColor(Color.parseColor(tabManager.getNormalColor()));
            item.setTextSize(11);
            item.setTextMargin(1);

            items.add(item);
            fragments.add(createFragment(tabConfig));
        }
        // items and fragments are built in the same loop, so bar item i and page i are the same
        // tab.
        mView.getBottomBar().setUpBottomView(items);
        // Runs after setUpBottomView because it walks the item views that this call creates.
        setupBadges();

        mView.refreshBadges();
        mView.onTabsBound();
    }

    /**
     * Gives every existing item badge an offset of (10, -2) and a white stroke of width 1. Missing
     * item views or badges are skipped.
     */
    private void setupBadges() {
        if (mView == null) {return;}
        BottomBarView bottomBar = mView.getBottomBar();
        if (bottomBar == null) {return;}
        int childCount = bottomBar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BottomBarItemView view = bottomBar.getItemView(i);
            if (view != null) {
                BadgeView bv = view.getBadge();
                if (bv != null) {
                    bv.setGravityOffset(10.0f, -2.0f, true);
                    bv.setStroke(Color.WHITE, 1.0f, true);
                }
            }
        }
    }

    /**
     * Must run after setupTabs, because the adapter is built over the fragments list that
     * setupTabs fills.
     */
    private void setupPager() {
        pagerAdapter = new MainPagerAdapter(getActivity().getSupportFragmentManager(), fragments);

        mView.setPagerAdapter(pagerAdapter);
    }

    /**
     * Picks the page fragment from the tab's template, e.g. "WEB" gives a MainWebViewFragment with
     * a web bundle. "CCT_HOME_BUYING" and "NEW_SHOPPING_MALL" both give a HomeNewFragment with a
     * home bundle. A null tab or an unknown template gives a plain empty Fragment.
     */
    private Fragment createFragment(TabConfig tab) {
        Fragment f = null;

        if (tab == null) {
            f = new Fragment();
        } else if ("WEB".equals(tab.getTemplate())) {
            f = new MainWebViewFragment();
            f.setArguments(createWebBundle(tab));
        } else if (MessageCenterFragment.TEMPLATE.equals(tab.getTemplate())) {
            f = MessageCenterFragment.newInstance(getArguments());
        } else if ("CCT_HOME".equals(tab.getTemplate())) {
            // The classic home page gets no argument bundle, only its module name.
            f = HomeFragment.newInstance(null);
            ((HomeFragment) f).setModuleName(tab.getModule());
        } else if ("CCT_HOME_BUYING".equals(tab.getTemplate())) {
            f = HomeNewFragment.newInstance(createHomeBundle(tab));
            ((HomeNewFragment) f).setModuleName(tab.getModule());
        } else if ("NEW_SHOPPING_MALL".equals(tab.getTemplate())) {
            f = HomeNewFragment.newInstance(createHomeBundle(tab));
            ((HomeNewFragment) f).setModuleName(tab.getModule());
        } else if ("CCT_DISCOVERY".equals(tab.getTemplate())) {
            // 新发现
            f = SocialFragment.newInstance(createTabBundle(tab));
            ((SocialFragment) f).setModuleName(tab.getModule());
        } else if ("GROUP_BUYING".equals(tab.getTemplate())) {
            // createWebBundle builds a bundle only for the "WEB" template, so for "GROUP_BUYING"
            // newInstance receives null.
            f = GroupBuyingFragment.newInstance(createWebBundle(tab));
            ((GroupBuyingFragment) f).setModuleName(tab.getModule());
        } else {
            f = new Fragment();
        }

        return f;
    }

    /**
     * Parses the tab's query JSON into WebViewParams and marks it as a main-page web view without
     * a top bar that does not cover the status bar. It packs those params, the settings data and
     * this presenter's own arguments. Any other template returns null.
     */
    private Bundle createHomeBundle(TabConfig tab) {
        Bundle b = null;
        if (!TextUtils.isEmpty(tab.getTemplate()) && (tab.getTemplate().equals("NEW_SHOPPING_MALL")
                || tab.getTemplate().equals("CCT_HOME_BUYING"))) {
            b = new Bundle();
            WebViewParams webViewPrams = JSON.parseObject(tab.getQuery(), WebViewParams.class);
            webViewPrams.setMainWeb(true);
            webViewPrams.setCoverStatusBar(false);
            webViewPrams.setShowTopBar(false);
            webViewPrams.setModuleName(tab.getModule());
            b.putSerializable("params", webViewPrams);
            b.putSerializable("setting_data", getSettings());
            b.putBundle("message_center_config", getArguments());
        }
        return b;
    }

    /**
     * Same as createHomeBundle for the "WEB" template, except the top-bar flag is left as parsed
     * and no message-center arguments are added. Any other template returns null.
     */
    private Bundle createWebBundle(TabConfig tab) {
        Bundle b = null;
        if (!TextUtils.isEmpty(tab.getTemplate()) && tab.getTemplate().equals("WEB")) {
            b = new Bundle();
            WebViewParams webViewPrams = JSON.parseObject(tab.getQuery(), WebViewParams.class);
            webViewPrams.setMainWeb(true);
            webViewPrams.setCoverStatusBar(false);
            webViewPrams.setModuleName(tab.getModule());
            b.putSerializable("params", webViewPrams);
            b.putSerializable("setting_data", getSettings());
        }
        return b;
    }

    /**
     * Passes the raw template and query strings; a null tab gives a null bundle.
     */
    private Bundle createTabBundle(TabConfig tab) {
        if (tab == null) {
            return null;
        }
        Bundle b = new Bundle();
        b.putString("template", tab.getTemplate());
        b.putSerializable("query", tab.getQuery());
        return b;
    }

    /**
     * Only the index is used; the bar view and layout id are ignored.
     */
    public void onTabClick(BottomBarView view, @IdRes int layoutId, int index) {
        selectTab(index);
    }

    /**
     * Moves the pager, runs both the presenter's and the view's bounce for the item, then logs a
     * "tab" statistic with the index as text, e.g. index 2 gives "2".
     */
    private void selectTab(int index) {
        if (mView != null && mView.getViewPager() != null) {
            mView.getViewPager().setCurrentItem(index);
        }
        bounceTab(index);
        if (mView != null) {
            mView.bounceTab(index);
        }

        StatisticManager.getInstance().onEvent("tab", index + "");
    }

    /**
     * Scales the item on both axes through 1, 0.8, 1, 1.2 and 1 over 300 ms. With 4 children,
     * index 4 and above return without animating.
     */
    public void bounceTab(int index) {
        if (index > mView.getBottomBar().getChildCount() - 1) {
            return;
        }

        ObjectAnimator pvhX = ObjectAnimator.ofFloat(mView.getBottomBar().getItemView(index), "scaleX",
                1f, 0.8f, 1f, 1.2f, 1.00f);
        ObjectAnimator pvhY = ObjectAnimator.ofFloat(mView.getBottomBar().getItemView(index), "scaleY",
                1f, 0.8f, 1f, 1.2f, 1.00f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(pvhX, pvhY);
        animatorSet.start();
    }

    /**
     * settings must not be null, because its "query" is read without a check. The template becomes
     * an index (0 when unknown) and that bar child is clicked as if tapped. A FreshEvent with the
     * query is posted, possibly with a null query. A non-null query asks for the user level again,
     * and a message-center tab receives the new arguments and refreshes.
     */
    public void openTab(String template, Bundle settings) {
        int index = indexOfTemplate(template);
        // With no child at the index, e.g. before the bar is set up, nothing is posted or
        // refreshed.
        if (mView.getBottomBar().getChildAt(index) == null) {
            return;
        }
        mView.getBottomBar().getChildAt(index).performClick();

        EventBus.getDefault().post(new FreshEvent(settings.getString("query")));
        if (settings.getString("query") != null) {
            mModel.requestUserLevel();
        }
        if (!CollectionUtils.isEmpty(fragments) && fragments.get(index) instanceof MessageCenterFragment) {
            ((MessageCenterFragment) fragments.get(index)).updateArguments(settings, getExtraData());
            ((MessageCenterFragment) fragments.get(index)).refresh();
        }
    }

    /**
     * Maps the stored modules through mapTabKeys and returns the first position whose key equals
     * template. For keys [A, B, C], "B" gives 1. "Z", an empty template or an empty module list
     * give 0, the first tab.
     */
    private int indexOfTemplate(String template) {
        if (!StringUtils.isEmpty(template)) {
            List<String> tmps = tabManager.getTabModules();
            if (tmps != null && tmps.size() > 0) {
                tmps = tabManager.mapTabKeys(tmps);
                for (int i = 0; i < tmps.size(); i++) {
                    if (template.equals(tmps.get(i))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * A loaded train is shown and the tabs are refreshed only while the activity exists and the
     * view is alive. A failed load still refreshes the tabs, and single train items are ignored.
     */
    public void observeTrain() {
        trainManager.load(new TrainManager.TrainListener() {
            @Override
            public void onTrainItemReceived(TrainItemBean trainItemBean) {

            }

            @Override
            public void onTrainLoaded(TrainItemBean train) {
                if (train == null || getActivity() == null) {
                    return;
                }

                if (mView != null && !mView.isDestroyed()) {
                    mView.showTrainItem(train);
                    mView.refreshTabs();

                }
            }

            @Override
            public void onTrainLoadFailed() {
                if (mView != null && !mView.isDestroyed()) {
                    mView.refreshTabs();
                }
            }
        });
    }

    /**
     * Only a successful response that carries data stores the cart count and redraws the badges;
     * failures change nothing.
     */
    public void observeCart() {
        cartManager.loadCartNum(new CartNumPresenter.CartNumCallback() {
            @Override
            public void onSuccess(CartNumResponse data) {
                if (mView != null &&
                        !mView.isDestroyed() && data != null
                        && data.isSuccess() && data.hasData()) {
                    setCartNum(data.getData().getGoodscart_num());
                    mView.refreshBadges();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Gives the same ARGB value that setupTabs applied to the selected tab titles.
     */
    public int getSelectedColor() {
        return Color.parseColor(tabManager.getSelectedColor());
    }

    public int getNormalColor() {
        return Color.parseColor(tabManager.getNormalColor());
    }

    /**
     * Helpers are released before super.onDestroy. getTabManager returns null afterwards.
     */
    @Override
    public void onDestroy() {
        if (trainManager != null) {
            trainManager.release();
            trainManager = null;
        }
        if (cartManager != null) {
            cartManager.cancel();
            cartManager = null;
        }

        tabManager = null;
        super.onDestroy();
    }

    public SettingsData getSettings() {
        return tabManager.getSettingsData();
    }

    /**
     * Returns "" for a negative or too-large position, an empty config list, or after onDestroy.
     */
    public String getTabConfigJson(int position) {
        if (tabManager != null && !CollectionUtils.isEmpty(tabManager.getTabConfigs())
                && position >= 0 && position < tabManager.getTabConfigs().size()) {
            return JsonUtils.toJson(tabManager.getTabConfigs().get(position));
        }
        return "";
    }

    /**
     * Replaces icons only where both the normal and checked skin files exist; setIcons takes the
     * checked drawable first. configs.get(i) needs at least one config per bar child, which
     * setupTabs gives by building one item per config.
     */
    public void refreshSkinIcons() {
        if (mView != null && mView.getBottomBar() != null) {
            BottomBarView bottomBar = mView.getBottomBar();
            int childCount = bottomBar.getChildCount();
            List<TabConfig> configs = tabManager.getTabConfigs();
            for (int i = 0; i < childCount; i++) {
                TabConfig config = configs.get(i);
                if (config != null &&
                        hasSkinFile(config.getIcon_name()) && hasSkinFile(config.getChecked_icon_name())) {
                    BottomBarItemView childAt = bottomBar.getItemView(i);
                    childAt.setIcons(loadSkinDrawable(config.getChecked_icon_name()),
                            loadSkinDrawable(config.getIcon_name()));
                }
            }
        }
    }

    /**
     * Stored as a long under "goodscartNum"; it does nothing while preferences is null.
     */
    public void setCartNum(int cartNum) {
        if (preferences != null) {
            preferences.put("goodscartNum", (long) cartNum);
        }
    }

    /**
     * 用户等级加载回调
     *
     * @param userLevelResponse 结果数据
     */
    @Override
    public void onUserLevelLoaded(UserLevelResponse userLevelResponse) {
        super.onUserLevelLoaded(userLevelResponse);
        // 加载成功之后，进行用户级别数据存储
        if (userLevelResponse.hasData()) {
            if (userLevelResponse.getData().getLevel_info() != null) {
                // The group-buying tabs' head, news and share button read these; a tab that asked
                // before a new user's cck_uid was stored asks again once it is.
                String cckUid = userLevelResponse.getData().getLevel_info().getCck_uid();
                // Computed before the put below overwrites the stored value. If the stored value
                // is "" and the loaded one is "123", this is true. If the loaded value equals the
                // stored one or is empty, it is false.
                boolean newCckUid = !StringUtils.isEmpty(cckUid) && !cckUid.equals(preferences.getString("cck_uid", ""));
                // 基本信息保存
                preferences.put("cck_uid", cckUid);
                preferences.put("level_status", userLevelResponse.getData().getLevel_info().getLevel_status());
                preferences.put("user_type", userLevelResponse.getData().getUserType());
                preferences.put("identity", userLevelResponse.getData().getLevel_info().getIdentity());
                // Only when the uid changed, one FreshEvent carrying its selected module is posted
                // for each group-buying fragment.
                for (Fragment fragment : fragments) {
                    if (newCckUid && fragment instanceof GroupBuyingFragment) {
                        EventBus.getDefault().post(new FreshEvent(((GroupBuyingFragment) fragment).getSelectedModule()));
                    }
                }
            }
        }
    }

    @Override
    public void onLoadError(Throwable exception) {
        super.onLoadError(exception);
        if (errorCount <= 2) {
            mModel.requestUserLevel();
            errorCount++;
        }
    }

    public BottomTabManager getTabManager() {
        return tabManager;
    }
}
