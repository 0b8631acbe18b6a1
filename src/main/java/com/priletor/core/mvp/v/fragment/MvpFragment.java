/*
 * A base fragment whose injection, view binding and teardown follow the fragment lifecycle.
 * onAttach injects fields before the superclass runs, onCreateView inflates getLayoutId() and
 * binds views with ButterKnife, onViewCreated calls onViewBound, onDestroyView unbinds, and
 * onDestroy tears down a BasePresenter. Binding and presenter are released in separate steps
 * because a fragment's view can be destroyed and recreated while the fragment lives on.
 */
package com.priletor.core.mvp.v.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * A fragment that the application's injector fills (its presenter and the injector of its child
 * fragments) when it is attached; its view is inflated from getLayoutId() and bound, then
 * onViewBound runs.
 */
public abstract class MvpFragment<P> extends Fragment implements HasSupportFragmentInjector {
    DispatchingAndroidInjector<Fragment> childFragmentInjector;
    protected P presenter;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, so presenter and childFragmentInjector are set
        // before any later lifecycle step uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is true when the fragment is being restored from saved state.
        onViewBound(savedInstanceState, savedInstanceState != null);
    }

    protected void onViewBound(Bundle savedInstanceState, boolean restored) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof com.priletor.core.mvp.presenter.BasePresenter) {
            ((com.priletor.core.mvp.presenter.BasePresenter<?, ?>) presenter).onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public abstract int getLayoutId();

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return childFragmentInjector;
    }
}
