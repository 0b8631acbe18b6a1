package com.calravo.chuchutui.groupbuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.splash.SplashActivity;

/**
 * Opens the group-buying tab the way the app does: a logged-in user starts the app, the splash
 * goes home, and the main screen gets the tab as MainPresenter makes it for template
 * GROUP_BUYING (newInstance with its bundle, which is null for this template, and the module).
 * The main screen's tab bar is not built yet, so the tab is put in its content.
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
    }

    static GroupBuyingFragment openTab() throws InterruptedException {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        AppComponent.getInstance().getPreferences().putString("cck_uid", "c-1001");
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        Activity home = AppRun.startNext();
        assertEquals(MainActivity.class, home.getClass());
        GroupBuyingFragment tab = GroupBuyingFragment.newInstance(null);
        tab.setModuleName(MODULE);
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab).commitNow();
        openTab = tab;
        return tab;
    }
}
