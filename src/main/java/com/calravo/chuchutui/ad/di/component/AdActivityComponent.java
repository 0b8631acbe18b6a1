/*
 * Dagger Android injector for AdActivity, plus the abstract builder type used to create it.
 */
package com.calravo.chuchutui.ad.di.component;

import com.calravo.chuchutui.ad.AdActivity;

import dagger.android.AndroidInjector;

public interface AdActivityComponent extends AndroidInjector<AdActivity> {
  abstract class AdActivityComponentBuilder extends AndroidInjector.Builder<AdActivity> {}
}
