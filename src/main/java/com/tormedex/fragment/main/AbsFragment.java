package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The reader's page fragments: each makes its view, finds its parts, fills them and binds their
 * listeners, in that order, whenever its view is made.
 */
public abstract class AbsFragment extends Fragment {

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews(View rootView);

    protected abstract void initData(View view);

    protected abstract void bindListeners(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, savedInstanceState);
        initViews(view);
        initData(view);
        bindListeners(view);
        return view;
    }
}
