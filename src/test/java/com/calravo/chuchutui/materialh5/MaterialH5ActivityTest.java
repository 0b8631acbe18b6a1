/*
 * Starts the app through the splash to the main screen, then routes to /material_h5/ with a query
 * holding a JSON array of title and url pairs. MaterialH5Activity must turn each pair into a
 * titled web page in its pager, in order. Posting FreshEvent with another module name must leave
 * the pager's adapter in place, while posting the route's own name must replace it with a new
 * adapter of the same size.
 */
package com.calravo.chuchutui.materialh5;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.splash.SplashActivity;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Material H5 tabs, opened from the running app as a page's template call opens them (route
 * "/material_h5/" with template and query).
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialH5ActivityTest {
    /**
     * Two entries, each a title and a url; their order sets tab and page order, so index 1 is
     * Videos with the video url.
     */
    private static final String QUERY = "[{\"title\":\"Pictures\",\"url\":\"https://h5.app.example/m/pic.html\"},"
            + "{\"title\":\"Videos\",\"url\":\"https://h5.app.example/m/video.html\"}]";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppRun.grantPermissions();
        // The user is signed in before the splash runs, and the test then asserts that the splash
        // leads to MainActivity.
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void queryBecomesWebTabsAndItsModuleReloadsThem() throws Exception {
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue(AppRun.runUntil(splash::isFinishing, 10000));
        Activity home = AppRun.startNext();
        assertEquals(MainActivity.class, home.getClass());
        // The template value equals the route path; the FreshEvent below is matched against this
        // same string.
        ARouter.getInstance().build("/material_h5/").withString("template", "/material_h5/")
                .withString("query", QUERY).navigation(home);
        MaterialH5Activity page = (MaterialH5Activity) AppRun.startNext();

        ViewPager pager = (ViewPager) page.findViewById(R.id.material_h5_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        MagicIndicator indicator = (MagicIndicator) page.findViewById(R.id.material_h5_magicIndicator);
        assertEquals("Videos", ((TextView) ((CommonNavigator) indicator.getNavigator()).getPagerTitleView(1)).getText().toString());
        // Each page's WebViewParams is read from its fragment arguments under "params".
        WebViewParams second = (WebViewParams) ((com.calravo.chuchutui.main.MainPagerAdapter) pager.getAdapter())
                .getItem(1).getArguments().getSerializable("params");
        assertEquals("https://h5.app.example/m/video.html", second.getUrl());

        // Each build is told apart by the adapter object: it must stay the same after another
        // module's event and be replaced after this route's own event, still with two pages, both
        // checked right after posting.
        Object before = pager.getAdapter();
        EventBus.getDefault().post(new FreshEvent("OTHER_MODULE"));
        assertSame(before, pager.getAdapter());
        EventBus.getDefault().post(new FreshEvent("/material_h5/"));
        assertNotSame(before, pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
    }
}
