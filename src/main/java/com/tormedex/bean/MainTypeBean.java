/*
 * Keeps the category tree from "pri.categories" along with the raw answer. parseJSON stores the
 * whole JSON object before BaseBean's parsing runs, and getCategoryDetailByCategoryName finds a
 * first-level category's second-level list by matching names.
 */
package com.tormedex.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The categories (264): first-level categories (name, title), each with its second-level ones.
 * jsonObj keeps the whole answer, which the category page caches.
 */
public class MainTypeBean extends BaseBean<MainTypeBean> {
    /**
     * Being transient, Gson neither fills nor writes this field, so the Gson pass in parsePri
     * leaves the stored answer alone.
     */
    public transient JSONObject jsonObj;
    public ArrayList<CategoryInfo> categories;

    @Override
    public MainTypeBean parseJSON(JSONObject json) {
        jsonObj = json;
        return super.parseJSON(json);
    }

    @Override
    protected void parsePri(JSONObject pri) {
        categories = new Gson().fromJson(pri.toString(), MainTypeBean.class).categories;
    }

    public ArrayList<CategoryInfo> getCategoryNameList() {
        return categories;
    }

    /**
     * Matches on name, not on the object, and returns the first match's details. It returns null
     * when the list or the argument is null or when no name matches; for example, asking for a
     * category named "x" when only "a" and "b" exist gives null.
     */
    public ArrayList<CategoryDetail> getCategoryDetailByCategoryName(CategoryInfo category) {
        if (categories != null && category != null) {
            for (CategoryInfo c : categories) {
                if (c.name != null && c.name.equals(category.name)) {
                    return c.details;
                }
            }
        }
        return null;
    }

    public static class CategoryInfo implements Serializable {
        public String name;
        public String title;
        public ArrayList<CategoryDetail> details;
    }

    public static class CategoryDetail implements Serializable {
        public String id;
        public String title;
    }
}
