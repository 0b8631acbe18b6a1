package com.calravo.chuchutui.social.contract;

import com.priletor.basebusiness.mvp.BaseContract;

public interface SocialContract {
    interface View2 extends BaseContract.ModelCallback {
    }

    interface Presenter extends BaseContract.BaseView {
    }
}
