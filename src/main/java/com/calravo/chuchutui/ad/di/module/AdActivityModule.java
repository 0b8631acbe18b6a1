/*
 * Binds the injected AdActivity as the AdView, so AdView requests receive that activity.
 */
package com.calravo.chuchutui.ad.di.module;

import com.calravo.chuchutui.ad.AdActivity;
import com.calravo.chuchutui.ad.view.AdView;

public class AdActivityModule {

    AdView provideActivity(AdActivity activity) {
        return activity;
    }
}
