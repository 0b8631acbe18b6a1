package com.calravo.chuchutui.main.injection.provides;

import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.tabs.MainView;

/**
 * Binds the main screen itself as the tab host's view.
 */
public class MainActivityModule {

    MainView provideMainTab(MainActivity activity) {
        return activity;
    }
}
