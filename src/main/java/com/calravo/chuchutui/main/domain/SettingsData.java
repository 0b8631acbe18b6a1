/*
 * Holds app settings parsed from JSON with Gson: three RightItemData entries, tab and skin data, a
 * monitor settings string, a config block and a list of detail hosts. objectFromData builds this
 * whole tree in one pass. Besides toString, the nested classes hold no logic except
 * ConfigBean.getMethodUrls, which swaps a missing map for an empty one. Field names must match
 * JSON keys exactly under Gson's default naming, so renaming a field silently drops its value.
 */
package com.calravo.chuchutui.main.domain;

import com.calravo.chuchutui.domain.base.BaseData;
import com.calravo.chuchutui.home.model.SearchDefaultWords;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SettingsData extends BaseData implements Serializable {

    private static final long serialVersionUID = -8060785790217077068L;
    private RightItemData customer_service;
    private RightItemData search;
    private RightItemData shop_cart;
    private TabInfo tab_info;
    /**
     * These three fields are public, so callers can bypass the accessors; detailHosts has no
     * getter or setter and is reached only directly.
     */
    public String monitor_settings;
    public ConfigBean config;
    public List<String> detailHosts;
    /**
     * Filled from a camel-case loadPage key, unlike the snake_case keys around it.
     */
    private LoadPage loadPage;

    /**
     * Missing keys leave object fields null and primitives zero; a null argument yields null, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static SettingsData objectFromData(String str) {

        return new Gson().fromJson(str, SettingsData.class);
    }

    public LoadPage getLoadPage() {
        return loadPage;
    }

    public String getMonitor_settings() {
        return monitor_settings;
    }

    public void setMonitor_settings(String monitor_settings) {
        this.monitor_settings = monitor_settings;
    }

    public RightItemData getShop_cart() {
        return shop_cart;
    }

    public void setShop_cart(RightItemData shop_cart) {
        this.shop_cart = shop_cart;
    }

    public RightItemData getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(RightItemData customer_service) {
        this.customer_service = customer_service;
    }

    public RightItemData getSearch() {
        return search;
    }

    public void setSearch(RightItemData search) {
        this.search = search;
    }

    public void setLoadPage(LoadPage loadPage) {
        this.loadPage = loadPage;
    }

    public TabInfo getTab_info() {
        return tab_info;
    }

    public void setTab_info(TabInfo tab_info) {
        this.tab_info = tab_info;
    }

    @Override
    public String toString() {
        // Omits config and detailHosts, so a logged SettingsData shows nothing of their values.
        return "SettingsData{" + "loadPage=" + loadPage + ", tab_info=" + tab_info + ", customer_service=" + customer_service + ", search=" + search + ", shop_cart=" + shop_cart + ", monitor_settings=" + monitor_settings + '}';
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public static class ConfigBean implements Serializable {

        private static final long serialVersionUID = 2478162269724931524L;
        /**
         * An int, so an absent key reads as 0, the same as an explicit 0 in the JSON.
         */
        private int TAOBAO_LOGIN_SWITCH;
        private List<String> authUrls;
        /**
         * The URL for each request method (DataMethodInterceptor); absent, no request is sent
         * elsewhere.
         */
        private Map<String, String> methodUrls;

        /**
         * Parses a config object by itself; methodUrls may come back null, which getMethodUrls
         * hides.
         */
        public static ConfigBean objectFromData(String str) {

            return new Gson().fromJson(str, ConfigBean.class);
        }

        public int getTAOBAO_LOGIN_SWITCH() {
            return TAOBAO_LOGIN_SWITCH;
        }

        public void setTAOBAO_LOGIN_SWITCH(int TAOBAO_LOGIN_SWITCH) {
            this.TAOBAO_LOGIN_SWITCH = TAOBAO_LOGIN_SWITCH;
        }

        public List<String> getAuthUrls() {
            return authUrls;
        }

        public void setAuthUrls(List<String> authUrls) {
            this.authUrls = authUrls;
        }

        public Map<String, String> getMethodUrls() {
            // When the key was absent, this returns an immutable empty map, so callers can look up
            // or iterate without a null check, but a put on the result throws
            // UnsupportedOperationException; with no setter, this map is filled only from JSON.
            return methodUrls != null ? methodUrls : Collections.<String, String>emptyMap();
        }
    }

    public static class TabInfo implements Serializable {
        private static final long serialVersionUID = -6657959841446427353L;
        /**
         * Null when bottom_tab is absent, but an empty list for an empty JSON array, so callers
         * must handle both.
         */
        private List<TabItem> bottom_tab;
        private Skin skin;

        public Skin getSkin() {
            return skin;
        }

        public void setSkin(Skin skin) {
            this.skin = skin;
        }

        public List<TabItem> getBottom_tab() {
            return bottom_tab;
        }

        public void setBottom_tab(List<TabItem> bottom_tab) {
            this.bottom_tab = bottom_tab;
        }

        @Override
        public String toString() {
            return "TabInfo{" + "bottom_tab=" + bottom_tab + ", skin=" + skin + '}';
        }

        /**
         * A non-static inner class, so each Skin holds a reference to its enclosing TabInfo, and
         * other code must create one through a TabInfo instance.
         */
        public class Skin implements Serializable
        {

            private static final long serialVersionUID = 6966237945443870689L;
            private String download;
            private String md5;
            /**
             * These primitives default to 0 and only_wifi to false when their keys are missing, so
             * absent values look like real ones.
             */
            private long begin_time;
            private long end_time;
            private boolean only_wifi;

            public String getDownload() {
                return download;
            }

            public void setDownload(String download) {
                this.download = download;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public long getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(long begin_time) {
                this.begin_time = begin_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public boolean isOnly_wifi() {
                return only_wifi;
            }

            public void setOnly_wifi(boolean only_wifi) {
                this.only_wifi = only_wifi;
            }

            @Override
            public String toString() {
                // A null download or md5 prints as 'null' inside the quotes, the same as the
                // literal text null.
                return "Skin{" + "download='" + download + '\'' + ", md5='" + md5 + '\'' + ", begin_time=" + begin_time + ", end_time=" + end_time + ", only_wifi=" + only_wifi + '}';
            }
        }

        public static class TabItem implements Serializable {
            private static final long serialVersionUID = 2251982650092735617L;
            /**
             * A primitive, so a tab without an id key gets 0.
             */
            private int id;
            private String title;
            private String template;
            private String query;
            private String icon_name;
            private String checked_icon_name;
            private String module;

            public String getIcon_name() {
                return icon_name;
            }

            public void setIcon_name(String icon_name) {
                this.icon_name = icon_name;
            }

            public String getChecked_icon_name() {
                return checked_icon_name;
            }

            public void setChecked_icon_name(String checked_icon_name) {
                this.checked_icon_name = checked_icon_name;
            }

            public String getModule() {
                return module;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTemplate() {
                return template;
            }

            public void setTemplate(String template) {
                this.template = template;
            }

            public String getQuery() {
                return query;
            }

            public void setQuery(String query) {
                this.query = query;
            }

            @Override
            public String toString() {
                // Leaves out both icon names, so two items that differ only in icons log the same.
                return "TabItem{" + "id=" + id + ", title='" + title + '\'' + ", template='" + template + '\'' + ", query='" + query + '\'' + ", module='" + module + '\'' + '}';
            }
        }
    }

    public static class RightItemData implements Serializable {
        private static final long serialVersionUID = 6100072946862098750L;
        private String img_url;
        private String template;
        private String query;
        /**
         * Parsed with SearchDefaultWords' own field names and left out of toString below.
         */
        private SearchDefaultWords default_words;

        public SearchDefaultWords getDefault_words() {
            return default_words;
        }

        public void setDefault_words(SearchDefaultWords default_words) {
            this.default_words = default_words;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public String toString() {
            return "RightItemData{" + "img_url='" + img_url + '\'' + ", template='" + template + '\'' + ", query='" + query + '\'' + '}';
        }
    }

}
