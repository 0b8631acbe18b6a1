package com.calravo.chuchutui.home.model;

import java.io.Serializable;

/**
 * One tab of a page: its title, the template that decides what it shows and that template's query.
 */
public class TabItem implements Serializable {
    private static final long serialVersionUID = -3316214474227370316L;
    private String title;
    private String template;
    private String query;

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
}
