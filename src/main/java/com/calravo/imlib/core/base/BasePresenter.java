package com.calravo.imlib.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calravo.core.mvp.BaseView;

/**
 * A presenter of an IM screen; its view (an Activity or a Fragment) attaches itself and forwards
 * its lifecycle.
 */
public class BasePresenter<U extends BaseView> {
    private U view;

    public void attachView(U view) {
        this.view = view;
    }

    public U getView() {
        return view;
    }

    public Activity getContext() {
        if (view instanceof Activity) {
            return (Activity) view;
        }
        return view instanceof Fragment ? ((Fragment) view).getActivity() : null;
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        view = null;
    }
}
