/*
 * Holds, unchanged after construction, a bottom tab's built-in appearance: module name, template,
 * selected and normal icon resource ids, display name, and debug and release page URLs.
 */
package com.calravo.chuchutui.main.domain;

/**
 * The built-in look of a bottom tab: its module, template, icons, name and page addresses.
 */
public class BottomTabResBean {
    private final String moduleName;
    private final String template;
    /**
     * An Android drawable resource id, used while the tab is selected; normalDrawableRes is the
     * one used otherwise.
     */
    private final int selectedDrawableRes;
    private final int normalDrawableRes;
    private final String tabName;
    private final String tabDebugUrl;
    private final String tabReleaseUrl;

    public BottomTabResBean(String moduleName, String template, int selectedDrawableRes, int normalDrawableRes,
                            String tabName, String tabDebugUrl, String tabReleaseUrl) {
        this.moduleName = moduleName;
        this.template = template;
        this.selectedDrawableRes = selectedDrawableRes;
        this.normalDrawableRes = normalDrawableRes;
        this.tabName = tabName;
        this.tabDebugUrl = tabDebugUrl;
        this.tabReleaseUrl = tabReleaseUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTemplate() {
        return template;
    }

    public int getSelectedDrawableRes() {
        return selectedDrawableRes;
    }

    public int getNormalDrawableRes() {
        return normalDrawableRes;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * The page address for release builds; the debug address is stored alongside it.
     */
    public String getTabReleaseUrl() {
        return tabReleaseUrl;
    }
}
