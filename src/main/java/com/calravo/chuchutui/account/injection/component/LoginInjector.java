/*
 * Declares a dagger-android injector for LoginActivity, with an abstract AndroidInjector.Builder
 * subclass for that type.
 */
package com.calravo.chuchutui.account.injection.component;

import com.calravo.chuchutui.account.activity.LoginActivity;

import dagger.android.AndroidInjector;

public interface LoginInjector extends AndroidInjector<LoginActivity> {

    abstract class LoginInjectorBuilder extends AndroidInjector.Builder<LoginActivity> { }

}
