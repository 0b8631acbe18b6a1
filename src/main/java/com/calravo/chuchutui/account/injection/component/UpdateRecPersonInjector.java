/*
 * Declares a dagger-android injector for UpdateRecPersonActivity, with an abstract
 * AndroidInjector.Builder subclass for that activity type.
 */
package com.calravo.chuchutui.account.injection.component;

import com.calravo.chuchutui.account.activity.UpdateRecPersonActivity;

import dagger.android.AndroidInjector;

public interface UpdateRecPersonInjector extends AndroidInjector<UpdateRecPersonActivity> {

    abstract class UpdateRecPersonInjectorBuilder extends AndroidInjector.Builder<UpdateRecPersonActivity> { }

}
