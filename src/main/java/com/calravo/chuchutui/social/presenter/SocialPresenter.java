/*
 * Presenter of the social tab that turns service data into web tabs and then into web view
 * fragments. buildTabItems makes the TabItem list and createFragments maps it to fragments. For
 * each WEB item, createFragment and createArguments build a MainWebViewFragment and its argument
 * Bundle. The view, model, context and preference store come from member injection.
 */
package com.calravo.chuchutui.social.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.home.model.TabItem;
import com.calravo.chuchutui.social.contract.SocialContract;
import com.calravo.chuchutui.social.model.SocialModel;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class SocialPresenter extends BasePresenter<SocialContract.Presenter, SocialModel, BlankResponse> implements SocialContract.View2 {


	/**
	 * build a single WEB tab item; without serviceData the community page is used
	 */
	public List<TabItem> buildTabItems(String serviceData) {
		// Each call resets "level_status" in app storage to 0 as a side effect, before any tab is
		// built.
		AppComponent.getInstance().getStorage().putInt("level_status", 0);
		List<TabItem> tabItemList = new ArrayList<>();
		TabItem tabItem = new TabItem();
		tabItem.setTitle("");
		tabItem.setTemplate("WEB");
		// Non-empty serviceData is used as the query unchanged. The fallback is a JSON object with
		// a single url field.
		if (!TextUtils.isEmpty(serviceData)) {
			tabItem.setQuery(serviceData);
		} else {
			JSONObject queryObj = new JSONObject();
			queryObj.put("url", "https://h5.app.example/web/static/community/community.html");
			tabItem.setQuery(queryObj.toJSONString());
		}
		tabItemList.add(tabItem);
		return tabItemList;
	}


	/**
	 * TabItem 列表，生成对于的Fragment，并且返回
	 */
	public List<Fragment> createFragments(List<TabItem> tabItems) {
		List<Fragment> fragmentList = new ArrayList<>();
		for (int i = 0; i < tabItems.size(); i++) {
			TabItem tabItem = tabItems.get(i);
			// Items whose template is not WEB get no fragment, so the result can be shorter than
			// the input. Every template must be non-null, because equals is called on it.
			if (tabItem.getTemplate().equals("WEB")) {
				Fragment fragment = createFragment(tabItem);
				fragmentList.add(fragment);
			}
		}
		return fragmentList;
	}


	/**
	 * 创建WEB的fragment
	 */
	private Fragment createFragment(TabItem tabItem) {
		MainWebViewFragment fragment = new MainWebViewFragment();
		fragment.setUserVisible(true);
		fragment.setArguments(createArguments(tabItem));
		return fragment;
	}

	/**
	 * web view arguments for a WEB tab, null for other templates
	 */
	private Bundle createArguments(TabItem tabItem) {
		if (!TextUtils.isEmpty(tabItem.getTemplate()) && tabItem.getTemplate().equals("WEB")) {
			// The query is parsed as JSON into WebViewParams. The three flags set below then
			// override whatever the query set for them.
			WebViewParams webViewParams = JSON.parseObject(tabItem.getQuery(), WebViewParams.class);
			webViewParams.setMainWeb(true);
			webViewParams.setShowTopBar(false);
			webViewParams.setCoverStatusBar(true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("params", webViewParams);
			return bundle;
		}
		// Never reached from createFragments, which passes only WEB items.
		return null;
	}

}
