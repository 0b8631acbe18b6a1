/*
 * Base fragment that inflates the subclass's layout and then calls initViews, initListeners and
 * initData in that order once the view exists. viewFinder is created with the root view, so
 * subclasses can look up views from initViews onward.
 */
package com.calravo.chuchutui.webview.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that shows its layout and finds its views; a subclass sets up its views, listeners
 * and data.
 */
public abstract class BaseCoreFragment extends Fragment {
    /**
     * Null until onCreateView runs; set again each time the view is recreated.
     */
    protected ViewFinder viewFinder;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds the returned root to the
        // container.
        View root = inflater.inflate(getLayoutId(), container, false);
        viewFinder = new ViewFinder(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come before listeners, and listeners before data, so listeners can use the views
        // and data loading can use both.
        initViews();
        initListeners();
        initData(savedInstanceState);
    }

    public void showProgressBar(View progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar(View progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static class ViewFinder {
        private final View root;

        public ViewFinder(View root) {
            this.root = root;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            // The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
            // assignment; an unknown id gives null.
            return (T) root.findViewById(id);
        }
    }
}
