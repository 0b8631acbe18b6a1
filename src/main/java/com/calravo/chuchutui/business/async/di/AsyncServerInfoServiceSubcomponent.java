/*
 * Dagger Android subcomponent whose injector fills an AsyncServerInfoService; generated code
 * builds it through the abstract Builder.
 */
package com.calravo.chuchutui.business.async.di;

import com.calravo.chuchutui.business.async.AsyncServerInfoService;

import dagger.android.AndroidInjector;

public interface AsyncServerInfoServiceSubcomponent extends AndroidInjector<AsyncServerInfoService> {
  abstract class Builder extends AndroidInjector.Builder<AsyncServerInfoService> {}
}
