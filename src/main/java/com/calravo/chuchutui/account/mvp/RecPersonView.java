package com.calravo.chuchutui.account.mvp;

import com.calravo.chuchutui.account.domain.LoginData;
import com.priletor.basebusiness.mvp.BaseContract;

/**
 * A recommender screen: shows the guider that invited the user.
 */
public interface RecPersonView extends BaseContract.BaseView {
    void showGuiderInfo(LoginData.GuiderInfoBean bean);

    void reload();
}
