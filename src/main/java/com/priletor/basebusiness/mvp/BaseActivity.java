/*
 * Sets up a screen in a fixed order on top of BaseMVPActivity. onCreate runs onPreCreate before
 * the base class creates anything, and onContentBound copies the presenter and runs the hooks.
 * Every hook is an empty method that a subclass overrides as needed. onDestroy releases the views
 * and closes the loading dialog before the base tears down. One loading dialog is made lazily and
 * reused.
 */
package com.priletor.basebusiness.mvp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.storage.preference.PreferenceStore;

/**
 * A screen of the app: injected, laid out from getLayoutId(), its views bound, then the hooks run
 * in order: onPreCreate, initArguments / parseArguments (the intent's extras), initView(s),
 * initListener(s), initData, startVersionCheck.
 */
public abstract class BaseActivity<P> extends BaseMVPActivity<P> implements BaseContract.View {
    protected P mPresenter;
    protected PreferenceStore preferences;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass acts before the content is bound. isRecreate
        // is true only when a saved state is given.
        onPreCreate(savedInstanceState, savedInstanceState != null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentBound(Bundle savedInstanceState, boolean isRecreate) {
        // The only place mPresenter is set, so it stays null until the content is bound.
        mPresenter = presenter;
        // Both calls read the intent's extras, which are null when the screen was opened without
        // any. parseArguments is always given false for finishIfNull.
        initArguments(getIntent().getExtras(), isRecreate);
        parseArguments(getIntent().getExtras(), false);
        // Each pair, initView and initViews, initListener and initListeners, and the two initData
        // calls, runs one hook after the other, so a subclass may override either.
        initView();
        initViews();
        initListener();
        initListeners();
        // savedInstanceState is null on a first start.
        initData(savedInstanceState, isRecreate);
        initData();
        startVersionCheck();
    }

    public void onPreCreate(Bundle savedInstanceState, boolean isRecreate) {
    }

    public void initArguments(Bundle arguments, boolean isRecreate) {
    }

    /**
     * Reads the extras that the screen was opened with, before the views are set up.
     */
    public void parseArguments(Bundle arguments, boolean finishIfNull) {
    }

    public void releaseViews() {
    }

    public void afterBackPressed() {
    }

    @Override
    protected void onDestroy() {
        releaseViews();
        // Closed before super.onDestroy so the dialog does not outlive the screen's window.
        hideLoadingDialog();
        super.onDestroy();
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void startVersionCheck() {
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public void showLoadingDialog() {
        // Made once per screen and then reused. show is called each time, even if the dialog is
        // already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(false, null);
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }
}
