package com.priletor.core.mvp.v.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * A fragment that the application's injector fills (its presenter and its children's injector)
 * when it is attached.
 */
public abstract class BaseMVPFragment<P> extends Fragment implements HasSupportFragmentInjector {
    DispatchingAndroidInjector<Fragment> childFragmentInjector;
    protected P presenter;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof com.priletor.core.mvp.presenter.BasePresenter) {
            ((com.priletor.core.mvp.presenter.BasePresenter<?, ?>) presenter).onDestroy();
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return childFragmentInjector;
    }
}
