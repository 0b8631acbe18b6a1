package com.priletor.basebusiness.mvp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.calravo.chuchutui.AppComponent;
import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.domain.base.IBaseResponse;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;

import io.reactivex.Observable;

/**
 * A business presenter, with the app's store beside its view and model; it shows toasts and a
 * loading dialog on its view's screen; a presenter of one request names its server (getModuleKey)
 * and request (createRequest).
 */
public class BasePresenter<V, M, R> extends com.priletor.core.mvp.presenter.BasePresenter<V, M> {
    protected PreferenceStore preferenceStore;
    protected RetrofitClient apiClient;
    private LoadingDialog loadingDialog;

    /** Called when the view starts. */
    public void onStart() {
    }

    /** A response the model hands over; a presenter that takes responses this way handles it. */
    public void onResponse(BaseResponse response) {
    }

    public void onResponse(IBaseResponse response) {
    }

    public void onLoadFailed(Throwable e) {
        hideProgress();
    }

    /** The view goes: the loading dialog is closed and the model's requests are dropped. */
    public void detachView() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : mContext;
    }

    /** The screen of the view: the view itself, or the activity of a fragment view. */
    public Activity getActivity() {
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public void showToast(String message) {
        ToastUtils.show(getContext(), message);
    }

    public void showProgress() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(false, null);
        }
    }

    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The server of this presenter's requests.
     */
    public String getModuleKey() {
        return null;
    }

    public Observable createRequest() {
        return null;
    }

    public <T> T createApi(Class<T> service) {
        RetrofitClient client = apiClient != null ? apiClient : AppComponent.getInstance().getRetrofitClient();
        return client.create(getModuleKey(), service);
    }
}
