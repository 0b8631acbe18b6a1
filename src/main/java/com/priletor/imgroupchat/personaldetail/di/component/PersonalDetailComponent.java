/*
 * Dagger injector for PersonalDetailActivity; the nested abstract Builder is the AndroidInjector
 * builder Dagger uses to create it.
 */
package com.priletor.imgroupchat.personaldetail.di.component;

import com.priletor.imgroupchat.personaldetail.view.PersonalDetailActivity;

import dagger.android.AndroidInjector;

public interface PersonalDetailComponent extends AndroidInjector<PersonalDetailActivity> {

    abstract class Builder extends AndroidInjector.Builder<PersonalDetailActivity> {
    }
}
