/*
 * Declares a dagger-android injector for AppApplication, with an abstract AndroidInjector.Builder
 * subclass for it.
 */
package com.calravo.chuchutui.injection.component;

import com.calravo.chuchutui.AppApplication;

import dagger.android.AndroidInjector;

public interface AppApplicationInjector extends AndroidInjector<AppApplication> {

    abstract class AppApplicationInjectorBuilder extends AndroidInjector.Builder<AppApplication> {}
}
