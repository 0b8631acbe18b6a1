/*
 * Dagger Android injector type for QrPromoteActivity. Its abstract builder takes the activity
 * instance and builds the injector that fills its fields.
 */
package com.priletor.microshop.productdetail.activity.di.component;

import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;

import dagger.android.AndroidInjector;

public interface QrPromoteActivitySubcomponent extends AndroidInjector<QrPromoteActivity> {
    abstract class QrPromoteActivitySubcomponentBuilder
            extends AndroidInjector.Builder<QrPromoteActivity> {
    }
}
