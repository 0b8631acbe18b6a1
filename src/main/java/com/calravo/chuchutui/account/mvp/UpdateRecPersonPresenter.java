package com.calravo.chuchutui.account.mvp;

import com.calravo.chuchutui.wxapi.model.WxModel;

/**
 * The recommender code screen's presenter: binds the recommender of the code entered; an empty
 * code binds none.
 */
public class UpdateRecPersonPresenter extends RecPersonPresenter {

    public void submitRecCode(String code) {
        bind(WxModel.INVITE_TYPE_MODIFY, code, null, null);
    }
}
