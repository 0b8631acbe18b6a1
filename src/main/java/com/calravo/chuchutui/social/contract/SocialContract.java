package com.calravo.chuchutui.social.contract;

import com.priletor.basebusiness.mvp.BaseContract;

public interface SocialContract {
    interface View2 extends BaseContract.ModelCallback {
    }

    interface Presenter extends BaseContract.BaseView {
    }

    /** The discovery tab's screen: the view its presenter holds (as Presenter). */
    interface View extends Presenter {
    }
}
