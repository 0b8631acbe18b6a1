package com.priletor.basebusiness.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priletor.core.mvp.v.fragment.MvpFragment;
import com.priletor.core.storage.preference.PreferenceStore;

/**
 * A page of the app: its arguments are read when it is created (parseArguments); once its views
 * are bound the hooks run in order (restoreSettingsData, handleArguments, setupStatusBar,
 * initView, setupListeners, setupPageListener, initListener, loadData, onReady); its presenter is
 * started with the fragment and detached when the fragment goes.
 */
public abstract class BaseFragment<P> extends MvpFragment<P> implements BaseContract.View {
    protected PreferenceStore preferenceStore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments(), savedInstanceState == null);
    }

    @Override
    protected void onViewBound(Bundle savedInstanceState, boolean restored) {
        restoreSettingsData(savedInstanceState, restored);
        handleArguments(getArguments(), restored);
        setupStatusBar();
        initView();
        setupListeners();
        setupPageListener();
        initListener();
        loadData();
        onReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?, ?, ?>) presenter).onStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?, ?, ?>) presenter).detachView();
        }
    }

    public void restoreSettingsData(Bundle savedInstanceState, boolean restoredInstance) {
    }

    public void handleArguments(Bundle bundle, boolean restored) {
    }

    public void setupStatusBar() {
    }

    public void initView() {
    }

    public void setupListeners() {
    }

    public void initListener() {
    }

    public void loadData() {
    }

    public void parseArguments(Bundle bundle, boolean firstTime) {
    }

    public void setupPageListener() {
    }

    public void onReady() {
    }
}
