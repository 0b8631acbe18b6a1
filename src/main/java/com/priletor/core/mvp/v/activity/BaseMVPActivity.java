package com.priletor.core.mvp.v.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.priletor.core.mvp.v.delegate.MVPEventDelegate;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * An activity that the application's injector fills (its presenter and the fragment injectors)
 * before it is created; it is then laid out from getLayoutId(), its views bound, and the hooks
 * run: initView, initListener, initData.
 */
public abstract class BaseMVPActivity<P> extends AppCompatActivity implements HasSupportFragmentInjector, HasFragmentInjector {
    DispatchingAndroidInjector<Fragment> supportFragmentInjector;
    DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector;
    protected P presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        onContentBound(savedInstanceState, savedInstanceState != null);
    }

    /**
     * Runs the hooks once the views are bound.
     */
    protected void onContentBound(Bundle savedInstanceState, boolean isRecreate) {
        initView();
        initListener();
        initData(savedInstanceState, isRecreate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter instanceof com.priletor.core.mvp.presenter.BasePresenter) {
            ((com.priletor.core.mvp.presenter.BasePresenter<?, ?>) presenter).onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initListener() {
    }

    public void initData(Bundle savedInstanceState, boolean isRecreate) {
    }

    /**
     * The delegate that takes this screen's events; none unless a screen makes one.
     */
    protected MVPEventDelegate createEventDelegate() {
        return null;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    public AndroidInjector<android.app.Fragment> fragmentInjector() {
        return frameworkFragmentInjector;
    }
}
