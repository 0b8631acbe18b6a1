package com.calravo.chuchutui.groupbuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.splash.SplashActivity;

/**
 * Opens the group-buying tab the way the app does: a logged-in user (with the cck_uid that an
 * earlier start's user level stored; a new one refreshes the tab) starts the app with a
 * GROUP_BUYING tab configured, the splash goes home, and the main screen shows the tab as
 * MainPresenter makes it (newInstance with its bundle, which is null for this template, and the
 * module).
 */
final class GroupRun {
    static final String MODULE = "group_buying";

    private static GroupBuyingFragment openTab;

    private GroupRun() {
    }

    /** Removes the tab opened last, as the main screen does when it goes, so it hears no more events. */
    static void closeTab() {
        if (openTab != null && openTab.getFragmentManager() != null) {
            openTab.getFragmentManager().beginTransaction().remove(openTab).commitNowAllowingStateLoss();
        }
        openTab = null;
        // The tab's process-wide state (the tomorrow tab's title, the hint made with its context) ends with the process.
        com.calravo.chuchutui.groupbuying.adapter.GroupBuyingTabAdapter.tomorrowTitleView = null;
        try {
            java.lang.reflect.Field hint = com.calravo.chuchutui.groupbuying.dialog.AddPricePopup.class.getDeclaredField("instance");
            hint.setAccessible(true);
            hint.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static GroupBuyingFragment openTab() throws InterruptedException {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        AppComponent.getInstance().getPreferences().putString("cck_uid", "c-1001");
        AppComponent.getInstance().getPreferences().putString("tab_config",
                "{\"tab_info\":{\"bottom_tab\":[{\"title\":\"Group\",\"template\":\"GROUP_BUYING\",\"module\":\"" + MODULE + "\"}]}}");
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        Activity home = AppRun.startNext();
        assertEquals(MainActivity.class, home.getClass());
        final GroupBuyingFragment tab = (GroupBuyingFragment) ((MainPagerAdapter) ((MainActivity) home).getViewPager().getAdapter()).getItem(0);
        assertTrue("tab shown", AppRun.runUntil(() -> tab.getView() != null, 5000));
        openTab = tab;
        return tab;
    }
}
