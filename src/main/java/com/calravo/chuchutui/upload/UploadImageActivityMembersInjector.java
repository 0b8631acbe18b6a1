/*
 * Dagger MembersInjector for UploadImageActivity. It keeps four providers and, on injection,
 * passes each one to the static helper of the class that declares the matching field. It sets the
 * support fragment injector, the framework fragment injector, the presenter and the
 * PreferenceStore, in that order.
 */
package com.calravo.chuchutui.upload;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivityMembersInjector;
import com.priletor.core.mvp.v.activity.DaggerActivityMembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivityMembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UploadImageActivityMembersInjector implements MembersInjector<UploadImageActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector;
    private final Provider<UploadPresenter> presenter;
    /**
     * Despite its name, this provider supplies the PreferenceStore that injectPreferences
     * receives.
     */
    private final Provider<PreferenceStore> tracker;

    public UploadImageActivityMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
            Provider<UploadPresenter> presenter,
            Provider<PreferenceStore> tracker) {
        // These assertions reject null providers only when Java assertions are enabled; otherwise
        // nulls are stored as given.
        assert supportFragmentInjector != null;
        this.supportFragmentInjector = supportFragmentInjector;
        assert frameworkFragmentInjector != null;
        this.frameworkFragmentInjector = frameworkFragmentInjector;
        assert presenter != null;
        this.presenter = presenter;
        assert tracker != null;
        this.tracker = tracker;
    }

    /**
     * Static factory that behaves the same as the constructor.
     */
    public static MembersInjector<UploadImageActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
            Provider<UploadPresenter> presenter,
            Provider<PreferenceStore> tracker) {
        return new UploadImageActivityMembersInjector(supportFragmentInjector, frameworkFragmentInjector, presenter, tracker);
    }

    @Override
    public void injectMembers(UploadImageActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(UploadImageActivity instance) {
        // A null activity fails at once with NullPointerException, before any field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector);
        DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector);
        MvpActivityMembersInjector.injectPresenter(instance, presenter);
        BaseActivityMembersInjector.injectPreferences(instance, tracker);
    }
}
