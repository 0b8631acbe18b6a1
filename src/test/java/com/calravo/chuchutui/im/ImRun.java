package com.calravo.chuchutui.im;

import android.app.Activity;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the message centre the way the app does: a logged-in user starts the app with a home tab and
 * a NATIVE_CONVERSATION tab configured, the splash goes home, and a tap on the main screen's bottom
 * bar shows the message centre (MessageCenterFragment, as the main screen makes it).
 */
final class ImRun {
    private ImRun() {
    }

    static Activity home(String uid, String token) throws InterruptedException {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", uid);
        AppComponent.getInstance().getPreferences().putString("token", token);
        AppComponent.getInstance().getPreferences().putString("tab_config",
                "{\"tab_info\":{\"bottom_tab\":[{\"title\":\"Home\",\"template\":\"CCT_HOME\",\"module\":\"CHUCHUTUI_HOME\"},"
                + "{\"title\":\"消息\",\"template\":\"NATIVE_CONVERSATION\",\"module\":\"NATIVE_CONVERSATION\"}]}}");
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        Activity home = AppRun.startNext();
        assertEquals(MainActivity.class, home.getClass());
        return home;
    }

    static MessageCenterFragment messageTab(Activity home) throws InterruptedException {
        MainActivity main = (MainActivity) home;
        main.getBottomBar().getItemView(1).performClick();
        MessageCenterFragment tab = (MessageCenterFragment) ((MainPagerAdapter) main.getViewPager().getAdapter()).getItem(1);
        assertTrue("tab shown", AppRun.runUntil(() -> main.getViewPager().getCurrentItem() == 1 && tab.getView() != null, 5000));
        return tab;
    }
}
