/*
 * Declares a dagger-android injector for UploadImageActivity, with a nested abstract builder for
 * that activity type.
 */
package com.calravo.chuchutui.injection.app.module;

import com.calravo.chuchutui.upload.UploadImageActivity;

import dagger.android.AndroidInjector;

public abstract class UploadImageActivityModule {

    public interface UploadImageActivityInjector extends AndroidInjector<UploadImageActivity> {

        abstract class UploadImageActivityInjectorBuilder extends AndroidInjector.Builder<UploadImageActivity> {
        }
    }
}
