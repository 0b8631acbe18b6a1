/*
 * Requests the user's level and hands it to the attached view. createRequest builds the call
 * through BasePresenter.createApi with common parameters and an empty map. requestUserLevel
 * subscribes on the io scheduler and delivers success or failure on the main thread, only while a
 * view is set.
 */
package com.calravo.chuchutui.main.presenter;

import com.priletor.basebusiness.config.BaseBusinessHost;
import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.priletor.basebusiness.repository.IBaseBusinessApiService;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.basebusiness.userlevel.UserLevelResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * @desc 用户等级信息获取presenter
 */

public class UserLevelPresenter extends BasePresenter<UserLevelPresenter.UserLevelView, Object, UserLevelResponse> {

    private static final String TAG = "g";

    @Override
    public String getModuleKey() {
        // Returns the user-level host key from BaseBusinessHost, as required by BasePresenter.
        return BaseBusinessHost.USER_LEVEL_HOST;
    }

    @Override
    public Observable createRequest() {
        return createApi(IBaseBusinessApiService.class)
                .requestUserLevel(RequestParamsBuilder.buildCommonParams(null),new HashMap<String, Object>());
    }

    /**
     * Asks the server for the user's level and reports it, or the failure, to the view.
     */
    @SuppressWarnings("unchecked")
    public void requestUserLevel() {
        ((Observable<UserLevelResponse>) createRequest()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserLevelResponse>() {
                    // The subscription is not kept, so this request cannot be cancelled from this
                    // class; results are dropped when view is null.
                    @Override
                    public void accept(UserLevelResponse response) throws Exception {
                        if (view != null) {
                            view.onUserLevelLoaded(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach onLoadError only while a view is attached; otherwise they
                        // are ignored.
                        if (view != null) {
                            view.onLoadError(throwable);
                        }
                    }
                });
    }

    public interface UserLevelView extends BaseContract.BaseView {
        void onUserLevelLoaded(UserLevelResponse response);

        void onLoadError(Throwable exception);
    }
}
