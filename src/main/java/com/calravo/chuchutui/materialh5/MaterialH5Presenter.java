/*
 * Turns the screen's query JSON into tabs, and each tab into a web-view fragment. parseTabs
 * creates one TabItem per array element, titled from its "title" key, marked with template "WEB",
 * and carrying the element's own JSON as its query. createFragments later parses that JSON back
 * into WebViewParams and gives it to a new MainWebViewFragment under the "params" argument.
 */
package com.calravo.chuchutui.materialh5;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialH5Presenter extends BasePresenter<MaterialH5Contract.View2,MaterialH5Model,BlankResponse> {

    /**
     * 解析tab
     */
    public List<TabItem> parseTabs(String query) {
        List<TabItem> tabItems = new ArrayList<>();
        // Null, empty or whitespace-only text returns an empty list without parsing. Malformed
        // JSON makes parseArray throw, and the exception is not caught here.
        if (StringUtils.isBlank(query)) {
            return tabItems;
        }
        JSONArray array = JSONArray.parseArray(query);
        if (!CollectionUtils.isEmpty(array) && array.size() > 0) {
            // For example, [{"title":"A"},{"title":"B"}] gives two "WEB" tabs titled A and B, with
            // queries {"title":"A"} and {"title":"B"}.
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                TabItem item = new TabItem();
                item.setTitle(json.getString("title"));
                item.setTemplate("WEB");
                String str = json.toJSONString();
                if (!TextUtils.isEmpty(str)) {
                    item.setQuery(json.toJSONString());
                }
                tabItems.add(item);
            }
        }
        return tabItems;
    }

    /**
     * 根据tab创建Fragment
     */
    public List<Fragment> createFragments(List<TabItem> tabs) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            // Only "WEB" tabs produce fragments. Since parseTabs marks every tab "WEB", the list
            // has one fragment per tab, in the same order.
            if (tab.getTemplate().equals("WEB")) {
                fragments.add(createFragment(tab));
            }
        }
        return fragments;
    }

    private Fragment createFragment(TabItem tab) {
        // Each call creates a new fragment, so a reload never reuses old pages.
        Fragment fragment = new MainWebViewFragment();
        ((MainWebViewFragment) fragment).setUserVisible(true);
        fragment.setArguments(createArguments(tab));
        return fragment;
    }

    /**
     * 给tab设置参数
     */
    private Bundle createArguments(TabItem tab) {
        Bundle args = null;
        if (!TextUtils.isEmpty(tab.getTemplate()) && tab.getTemplate().equals("WEB")) {
            // The tab's own JSON becomes the page parameters. Keys that WebViewParams does not
            // declare do not show up in params.
            WebViewParams params = JSON.parseObject(tab.getQuery(), WebViewParams.class);
            // These three flags override whatever the tab JSON set: main web mode, no top bar, and
            // a covered status bar.
            params.setMainWeb(true);
            params.setShowTopBar(false);
            params.setCoverStatusBar(true);
            args = new Bundle();
            args.putSerializable("params", params);
        }
        // A tab whose template is not "WEB" gets null arguments.
        return args;
    }

}
