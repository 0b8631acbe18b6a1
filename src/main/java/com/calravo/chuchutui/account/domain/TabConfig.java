/*
 * A mutable bean with one setter for each field and no checks. Each tab carries its title and
 * subtitle, a template and query, a module, an icon name for each of its two states, and its
 * position among the tabs.
 */
package com.calravo.chuchutui.account.domain;

import java.io.Serializable;

/**
 * One bottom tab of the main screen, in the order of the settings.
 */
public class TabConfig implements Serializable {
    private static final long serialVersionUID = -3189470398213650371L;
    /**
     * template and query together say what the tab opens, in the same way as an ad's template and
     * query.
     */
    private String template;
    private String query;
    /**
     * An int that defaults to 0 when it is never set, so a tab without a position sorts first.
     */
    private int position;
    private String title;
    private String subTitle;
    private String module;
    /**
     * Icon names are plain strings; checked_icon_name is the icon shown while the tab is selected.
     */
    private String icon_name;
    private String checked_icon_name;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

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
}
