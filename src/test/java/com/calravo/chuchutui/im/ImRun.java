package com.calravo.chuchutui.im;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the message centre the way the app does: a logged-in user starts the app, the splash goes
 * home, and the main screen shows its NATIVE_CONVERSATION tab (MessageCenterFragment, with the
 * main screen's arguments, put in its content; the main screen's own tabs are set to a home tab,
 * so that this message centre is the only one).
 */
final class ImRun {
    private ImRun() {
    }

    static Activity home(String uid, String token) throws InterruptedException {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", uid);
        AppComponent.getInstance().getPreferences().putString("token", token);
        AppComponent.getInstance().getPreferences().putString("tab_config",
                "{\"tab_info\":{\"bottom_tab\":[{\"title\":\"Home\",\"template\":\"CCT_HOME\",\"module\":\"CHUCHUTUI_HOME\"}]}}");
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        Activity home = AppRun.startNext();
        assertEquals(MainActivity.class, home.getClass());
        return home;
    }

    static MessageCenterFragment messageTab(Activity home) {
        MessageCenterFragment fragment = MessageCenterFragment.newInstance(home.getIntent().getExtras());
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
