package com.calravo.chuchutui.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.webview.JsBridge;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab (template CCT_DISCOVERY) on the main screen: its community page, the top bar
 * entry that the page hands it, and its rebuild when its module is refreshed.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {
    private static final String COMMUNITY = "https://h5.app.example/web/static/community/community.html";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void showsTheCommunityPageAndTheEntryItGivesTheTopBar() throws Exception {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        AppComponent.getInstance().getPreferences().putInt("level_status", 1);
        Activity home = AppRun.startApp();
        assertEquals(MainActivity.class, home.getClass());

        // The main screen's tabs (issue 4) make the tab as MainPresenter.createFragment does.
        Bundle tab = new Bundle();
        tab.putString("template", "CCT_DISCOVERY");
        tab.putSerializable("query", "");
        final SocialFragment social = SocialFragment.newInstance(tab);
        social.setModuleName("discovery");
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().add(android.R.id.content, social).commitNow();
        social.setUserVisibleHint(true);

        final ViewPager pager = (ViewPager) social.getView().findViewById(R.id.social_viewpager);
        final MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        assertEquals(1, adapter.getCount());
        final MainWebViewFragment page = (MainWebViewFragment) adapter.getItem(0);
        assertTrue(AppRun.runUntil(() -> page.getCurrentWebView() != null, 5000));
        WebView webView = page.getCurrentWebView();
        assertEquals(COMMUNITY, shadowOf(webView).getLastLoadedUrl());
        assertEquals("the tab starts as no distributor", 0, AppComponent.getInstance().getPreferences().getInt("level_status", -1));

        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.WEBVIEW_INTERFACE_NAME);
        bridge.injectData("{\"pageType\":\"COMMUNIYT_ME\",\"text\":\"我的\",\"jumpUrl\":\"https://h5.app.example/web/static/community/me.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = (TextView) social.getView().findViewById(R.id.social_topbar_tv);
        assertEquals("我的", entry.getText().toString());
        entry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.app.example/web/static/community/me.html", next.getStringExtra(WebViewActivity.EXTRA_URL));

        EventBus.getDefault().post(new FreshEvent("other"));
        assertEquals(adapter, pager.getAdapter());
        EventBus.getDefault().post(new FreshEvent("discovery"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("the tab is built anew", adapter, pager.getAdapter());
        assertNotSame(page, ((MainPagerAdapter) pager.getAdapter()).getItem(0));
    }
}
