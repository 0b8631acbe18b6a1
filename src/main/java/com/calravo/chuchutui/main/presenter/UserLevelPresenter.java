package com.calravo.chuchutui.main.presenter;

import com.priletor.basebusiness.constant.BaseBusinessConstants;
import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.priletor.basebusiness.repository.IBaseBusinessApiService;
import com.priletor.basebusiness.repository.RequestSigner;
import com.priletor.basebusiness.userlevel.UserLevelResponse;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * @desc 用户等级信息获取presenter
 */

public class UserLevelPresenter extends BasePresenter<UserLevelPresenter.UserLevelView,UserLevelResponse> {

    private static final String TAG = "g";

    @Override
    public String getModuleKey() {
        return BaseBusinessConstants.MODULE_KEY;
    }

    @Override
    public Observable createRequest() {
        return createApi(IBaseBusinessApiService.class)
                .requestUserLevel(RequestSigner.sign(null),new HashMap<String, String>());
    }

    public interface UserLevelView extends BaseContract.BaseView {

    }
}
