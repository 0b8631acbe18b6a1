package com.priletor.basebusiness.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.storage.preference.PreferenceStore;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen of the app: injected, laid out from getLayoutId(), its views bound, then the hooks run
 * in order: onPreCreate, initView(s), initListener(s), initData, startVersionCheck.
 */
public abstract class BaseActivity<P> extends BaseMVPActivity<P> implements BaseContract.View {
    protected P mPresenter;
    protected PreferenceStore preferences;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isRecreate = savedInstanceState != null;
        onPreCreate(savedInstanceState, isRecreate);
        super.onCreate(savedInstanceState);
        mPresenter = presenter;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
        initViews();
        initListener();
        initListeners();
        initData(savedInstanceState, isRecreate);
        initData();
        startVersionCheck();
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

    public void onPreCreate(Bundle savedInstanceState, boolean isRecreate) {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void initData(Bundle savedInstanceState, boolean isRecreate) {
    }

    public void initData() {
    }

    public void startVersionCheck() {
    }

    public Activity getActivity() {
        return this;
    }
}
