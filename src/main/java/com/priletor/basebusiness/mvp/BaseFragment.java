package com.priletor.basebusiness.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priletor.core.mvp.v.fragment.BaseMVPFragment;
import com.priletor.core.storage.preference.PreferenceStore;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of the app: injected when attached, its arguments read when created, laid out from
 * getLayoutId() with its views bound, then setupStatusBar, setupPageListener and onReady run.
 */
public abstract class BaseFragment<P> extends BaseMVPFragment<P> {
    protected PreferenceStore preferenceStore;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments(), savedInstanceState == null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStatusBar();
        setupPageListener();
        onReady();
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

    public void parseArguments(Bundle bundle, boolean firstTime) {
    }

    public void setupStatusBar() {
    }

    public void setupPageListener() {
    }

    public void onReady() {
    }
}
