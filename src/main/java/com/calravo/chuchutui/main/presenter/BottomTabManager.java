/*
 * Decides which bottom tabs the main screen shows and in what order. getSettingsData reads the
 * "tab_config" JSON from the preference store once and memoizes it. When that JSON is absent or
 * has no bottom tabs, it builds a fallback list from the built-in tabResBeans map. getTabConfigs,
 * indexOfModule and containsModule all derive from that one SettingsData, so the cache field must
 * be injected before any of them runs. mapTabKeys separately translates tab keys into fixed tab
 * names.
 */
package com.calravo.chuchutui.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.storage.preference.PreferenceStore;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.domain.TabConfig;
import com.calravo.chuchutui.main.domain.BottomTabResBean;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.core.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomTabManager {

    private static final String TAG = "a";

    /**
     * Injected by BottomTabManager_MembersInjector.
     */
    Context context;

    /**
     * Source of the "tab_config" JSON. It is injected by BottomTabManager_MembersInjector and
     * dereferenced on the first getSettingsData call, so it must be set by then.
     */
    PreferenceStore cache;
    /**
     * Memoized result of getSettingsData. Once assigned it is returned as is, so later changes to
     * the stored "tab_config" are not seen by this instance.
     */
    private SettingsData settingsData;
    /**
     * Index order matters: initTabResBeans, mapTabKeys and the hasX/xIndex helpers address entries
     * by position, e.g. index 4 is "NATIVE_CONVERSATION" and index 6 is "SHOP_CART".
     */
    protected String[] tabKeys = new String[]{
            "CHUCHUTUI_HOME",//商城
            "TOP_CATEGORY",//分类
            "VIP_SHOPPING_GUIDE", //VIP导购
            "DISCOVERY",//种草
            "NATIVE_CONVERSATION",//全局消息中心
            "SHOP_ORDER_LIST",//订单中心
            "SHOP_CART",//购物车
            "LIFE_SERVICE", // 生活服务
            "GROUP_BUYING",
            "NEW_SHOPPING_MALL" //商城
    }; //tab标识

    /**
     * Filled from the bottom tabs' module values by the first indexOfModule or containsModule
     * call, and only while empty, so getTabModules returns an empty list before then.
     */
    private List<String> tabModules = new ArrayList<>();//主app的Activity所在的模块名，从settingsdata中获取

    //各tab标识对应的默认资源配置
    protected HashMap<String, BottomTabResBean> tabResBeans = new HashMap<>();

    /**
     * initTabResBeans runs from the constructor, so an override in a subclass executes before that
     * subclass's own field initializers.
     */
    public BottomTabManager() {
        initTabResBeans();
    }

    /**
     * Rebuilds the map from scratch. Clearing first means a repeated call leaves exactly one entry
     * per tabKeys key, each keyed by the same string passed as the bean's first argument.
     */
    protected void initTabResBeans() {

        tabResBeans.clear();

        tabResBeans.put(tabKeys[0], new BottomTabResBean(tabKeys[0], "CCT_HOME_BUYING",
                R.drawable.icon_home_checked,
                R.drawable.icon_home_normal,
                "商城", "http://staging-h5.example/shop/index.html?isTab=1",
                "https://h5.example/shop/index.html?isTab=1"));
        tabResBeans.put(tabKeys[1], new BottomTabResBean(tabKeys[1], "WEB",
                R.drawable.icon_category_checked,
                R.drawable.icon_category_normal,
                "分类", "http://staging-h5.example/shop/static/classify/classify.html?isTab=1&ccj_client_type=2&goback=0",
                "https://h5.example/shop/static/classify/classify.html?isTab=1&ccj_client_type=2&goback=0"));
        tabResBeans.put(tabKeys[2], new BottomTabResBean(tabKeys[2], "WEB",
                R.drawable.icon_vip_checked,
                R.drawable.icon_vip_normal,
                "VIP导购专区",
                "http://staging-h5.example/shop/static/vipShoppingGuide/vip_router.html?isTab=1&gobak=0",
                "https://h5.example/shop/static/vipShoppingGuide/vip_router.html?isTab=1&gobak=0"));
        tabResBeans.put(tabKeys[3], new BottomTabResBean(tabKeys[3], "CCT_DISCOVERY",
                R.drawable.icon_discovery_selected,
                R.drawable.icon_discovery_unselected,
                "种草", "http://staging-h5.example/shop/static/community/community.html",
                "https://h5.example/shop/static/community/community.html"));
        // This entry has empty URLs and the GROUP_BUYING entry below has null ones, so a fallback
        // tab built from either carries an empty or null "url" in its query.
        tabResBeans.put(tabKeys[4], new BottomTabResBean(tabKeys[4], "NATIVE_CONVERSATION",
                R.drawable.icon_message_selected,
                R.drawable.icon_message_unselected,
                "消息", "", ""));
        tabResBeans.put(tabKeys[5], new BottomTabResBean(tabKeys[5], "WEB",
                R.drawable.icon_personal_checked,
                R.drawable.icon_personal_normal,
                "订单中心",
                "http://staging-mall.example/shop/static/userCenter.html?goback=0&isTab=1",
                "https://mall.example/shop/static/user/userCenter.html?goback=0&isTab=1"));
        tabResBeans.put(tabKeys[6], new BottomTabResBean(tabKeys[6], "WEB",
                R.drawable.icon_shop_cart_checked,
                R.drawable.icon_shop_cart_normal,
                "购物车",
                "http://staging-mall.example/shop/static/userCenter.html?goback=0&isTab=1",
                "https://mall.example/shop/static/user/userCenter.html?goback=0&isTab=1"));
        tabResBeans.put(tabKeys[7], new BottomTabResBean(tabKeys[7], "WEB",
                R.drawable.icon_life_service_checked,
                R.drawable.icon_life_service_normal,
                "生活服务",
                "http://staging-mall.example/shop/static/userCenter.html?goback=0&isTab=1",
                "https://mall.example/shop/static/user/userCenter.html?goback=0&isTab=1"));
        tabResBeans.put(tabKeys[8], new BottomTabResBean(tabKeys[8], "GROUP_BUYING",
                R.drawable.icon_life_service_checked,
                R.drawable.icon_life_service_normal,
                "首页", null, null));
        tabResBeans.put(tabKeys[9], new BottomTabResBean(tabKeys[9], "NEW_SHOPPING_MALL",
                R.drawable.icon_home_checked,
                R.drawable.icon_home_normal,
                "商城", "http://staging-h5.example/shop/index.html?isTab=1",
                "https://h5.example/shop/index.html?isTab=1"));
    }

    /**
     * 主app所有的标签对应的模块名
     */
    public List<String> getTabModules() {
        // Returns the field itself, so callers see, and can alter, the lazily filled list.
        return tabModules;
    }

    public HashMap<String, BottomTabResBean> getTabResBeans() {
        // Returns the map field itself; changes made through it affect the fallback tabs built by
        // a later first getSettingsData call.
        return tabResBeans;
    }

    /**
     * Built once from the bottom tabs by getTabConfigs and reused while non-empty.
     */
    private List<TabConfig> tabConfigs;

    /**
     * 获取Tabs配置：顺序和标题、图标
     *
     * @return tabConfigs
     */
    public List<TabConfig> getTabConfigs() {
        // The list is only filled while empty, so once populated it keeps the first result even if
        // settings change.
        if (tabConfigs == null) {
            tabConfigs = new ArrayList<>();
        }
        if (tabConfigs.size() <= 0) {
            // Position is the index in bottom_tab and the subtitle repeats the title. For example,
            // bottom tabs [home, cart] give positions 0 and 1.
            List<SettingsData.TabInfo.TabItem> bottomTabs = getSettingsData().getTab_info().getBottom_tab();
            for (int i = 0; i < bottomTabs.size(); i++) {
                SettingsData.TabInfo.TabItem bottomTab = bottomTabs.get(i);
                TabConfig tabConfig = new TabConfig();
                tabConfig.setTemplate(bottomTab.getTemplate());
                tabConfig.setQuery(bottomTab.getQuery());
                tabConfig.setPosition(i);
                tabConfig.setTitle(bottomTab.getTitle());
                tabConfig.setSubTitle(bottomTab.getTitle());
                tabConfig.setModule(bottomTab.getModule());
                tabConfig.setIcon_name(bottomTab.getIcon_name());
                tabConfig.setChecked_icon_name(bottomTab.getChecked_icon_name());
                tabConfigs.add(tabConfig);
            }
        }
        return tabConfigs;
    }

    /**
     * 读取缓存的tab配置，缓存无效时用默认tab资源生成
     */
    public SettingsData getSettingsData() {
        if (settingsData != null) {
            return settingsData;
        }
        // The empty default covers a missing key; whatever the parse yields is checked below.
        String settingsStr = cache.getString("tab_config", "");
        settingsData = JsonUtils.fromJson(settingsStr, SettingsData.class);
        // Any of these leads to the fallback: a null parse, a missing tab_info, or a null or empty
        // bottom_tab list. Other parsed fields are discarded with the replaced object.
        if (settingsData == null
                || settingsData.getTab_info() == null
                || settingsData.getTab_info().getBottom_tab() == null
                || settingsData.getTab_info().getBottom_tab().size()
                == 0) {
            settingsData = new SettingsData();
        } else {
            // A usable stored config is returned without touching tabResBeans.
            return settingsData;
        }
        List<SettingsData.TabInfo.TabItem> tabItemList = new ArrayList<>();
        int positionInt = 0;
        // This iterates a HashMap, so fallback ids and order follow its iteration order, not the
        // tabKeys array order. Only template, release URL, name and module are copied; icon names
        // stay unset.
        for (String key : tabResBeans.keySet()) {
            BottomTabResBean resBean = tabResBeans.get(key);
            SettingsData.TabInfo.TabItem bottomTabBean = new SettingsData.TabInfo.TabItem();
            bottomTabBean.setId(positionInt);
            JSONObject queryJson = new JSONObject();
            bottomTabBean.setTemplate(resBean.getTemplate());
            // The query becomes a JSON object with a single "url" field, taken from
            // getTabReleaseUrl.
            queryJson.put("url", resBean.getTabReleaseUrl());
            bottomTabBean.setQuery(queryJson.toJSONString());
            bottomTabBean.setTitle(resBean.getTabName());
            bottomTabBean.setModule(resBean.getModuleName());
            tabItemList.add(bottomTabBean);
            positionInt++;
        }
        SettingsData.TabInfo tabInfo = new SettingsData.TabInfo();
        tabInfo.setBottom_tab(tabItemList);
        settingsData.setTab_info(tabInfo);
        // The fallback is memoized in the field but never written back to the preference store.
        return settingsData;
    }

    /**
     * Subclasses can override this to choose which index indexOfModule returns for an unknown
     * module.
     */
    protected int defaultIndex() {
        return 0;
    }

    public int indexOfModule(String moduleName) {
        // Same lazy fill as containsModule; whichever runs first populates tabModules.
        if (tabModules.size() == 0) {
            for (SettingsData.TabInfo.TabItem tabItem : getSettingsData().getTab_info().getBottom_tab()) {
                tabModules.add(tabItem.getModule());
            }
        }
        for (int i = 0; i < tabModules.size(); i++) {
            // moduleName must be non-null because equals is called on it.
            if (moduleName.equals(tabModules.get(i))) {
                return i;
            }
        }
        // A missing module yields 0 by default, the same as the first tab. With modules
        // [CHUCHUTUI_HOME, SHOP_CART], "SHOP_CART" gives 1 and "DISCOVERY" gives 0.
        return defaultIndex();
    }

    private boolean containsModule(@NonNull String moduleName) {
        if (tabModules.size() == 0) {
            for (SettingsData.TabInfo.TabItem tabItem : getSettingsData().getTab_info().getBottom_tab()) {
                tabModules.add(tabItem.getModule());
            }
        }
        for (int i = 0; i < tabModules.size(); i++) {
            if (moduleName.equals(tabModules.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNativeConversation() {
        // Compares against tab module values, so this is true only if some bottom tab's module
        // equals "NATIVE_CONVERSATION".
        return containsModule(tabKeys[4]);
    }

    public boolean hasShopCart() {
        return containsModule(tabKeys[6]);
    }

    public int shopCartIndex() {
        // Falls back to defaultIndex() when no tab has module "SHOP_CART"; hasShopCart tells the
        // two cases apart.
        return indexOfModule(tabKeys[6]);
    }

    public int nativeConversationIndex() {
        return indexOfModule(tabKeys[4]);
    }

    /**
     * Reused across mapTabKeys calls; stays null until the first call with a non-empty list.
     */
    private List<String> mappedTabNames;

    public List<String> mapTabKeys(List<String> bottomTabKeys) {
        // For a null or empty input the previous result is returned unchanged, which is null if no
        // earlier call filled it.
        if (!CollectionUtils.isEmpty(bottomTabKeys)) {
            if (mappedTabNames == null) {
                mappedTabNames = new ArrayList<>();
            } else {
                // Clearing the same instance means a list returned by an earlier call changes too.
                mappedTabNames.clear();
            }
            // Unknown keys are skipped, so the result can be shorter than the input. For example,
            // [SHOP_CART, X, SHOP_ORDER_LIST] maps to [SHOP_CART, USER_CENTER].
            for (String tabKey : bottomTabKeys) {
                if (tabKeys[0].equals(tabKey)) {
                    mappedTabNames.add("HOME");
                } else if (tabKeys[1].equals(tabKey)) {
                    mappedTabNames.add("CATEGORY");
                } else if (tabKeys[2].equals(tabKey)) {
                    mappedTabNames.add("VIP");
                } else if (tabKeys[3].equals(tabKey)) {
                    mappedTabNames.add("CCT_DISCOVERY");
                } else if (tabKeys[4].equals(tabKey)) {
                    mappedTabNames.add("NATIVE_CONVERSATION");
                } else if (tabKeys[5].equals(tabKey)) {
                    mappedTabNames.add("USER_CENTER");
                } else if (tabKeys[6].equals(tabKey)) {
                    mappedTabNames.add("SHOP_CART");
                } else if (tabKeys[7].equals(tabKey)) {
                    mappedTabNames.add("LIFE_SERVICE");
                } else if (tabKeys[8].equals(tabKey)) {
                    mappedTabNames.add("GROUP_BUYING");
                } else if (tabKeys[9].equals(tabKey)) {
                    mappedTabNames.add("NEW_SHOPPING_MALL");
                }
            }
        }
        return mappedTabNames;
    }

    /**
     * Both colors are fixed #RRGGBB strings, not read from settings.
     */
    public String getNormalColor() {
        return "#555555";
    }

    public String getSelectedColor() {
        return "#f83f3f";
    }

}
