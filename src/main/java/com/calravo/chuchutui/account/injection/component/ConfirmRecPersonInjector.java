/*
 * Declares a dagger-android injector for ConfirmRecPersonActivity, with an abstract
 * AndroidInjector.Builder subclass for that activity type.
 */
package com.calravo.chuchutui.account.injection.component;

import com.calravo.chuchutui.account.activity.ConfirmRecPersonActivity;

import dagger.android.AndroidInjector;

public interface ConfirmRecPersonInjector extends AndroidInjector<ConfirmRecPersonActivity> {

    abstract class ConfirmRecPersonInjectorBuilder extends AndroidInjector.Builder<ConfirmRecPersonActivity> { }

}
