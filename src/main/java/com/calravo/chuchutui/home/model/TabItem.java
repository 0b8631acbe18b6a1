package com.calravo.chuchutui.home.model;

import java.io.Serializable;

/**
 * One top tab of a page: its title and the template and query of what it shows.
 */
public class TabItem implements Serializable {
    private static final long serialVersionUID = 5206343154871349542L;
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
