/*
 * Declares the Dagger Android subcomponent that injects a MainActivity, along with the abstract
 * Builder that Dagger uses to create it.
 */
package com.calravo.chuchutui.main.injection.component;

import com.calravo.chuchutui.main.MainActivity;

import dagger.android.AndroidInjector;

/**
 * @desc 以Activity为单位的Subcomponent(子端注入器)
 */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

  abstract class Builder extends AndroidInjector.Builder<MainActivity> {
  }
}
