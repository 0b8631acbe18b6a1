/*
 * Dagger Android injector type for UploadPictureActivity. Its abstract builder takes the activity
 * instance and builds the injector that fills the activity's fields.
 */
package com.priletor.microshop.productdetail.activity.di.component;

import com.priletor.microshop.productdetail.activity.view.UploadPictureActivity;

import dagger.android.AndroidInjector;

public interface UploadPictureActivitySubcomponent extends AndroidInjector<UploadPictureActivity> {
    abstract class UploadPictureActivitySubcomponentBuilder
            extends AndroidInjector.Builder<UploadPictureActivity> {
    }
}
