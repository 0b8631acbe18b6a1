package com.calravo.chuchutui.ad.model;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseModel;

import io.reactivex.m_2;

/**
 * Has no page name and no request observable: both overrides return null.
 */
public class AdModel extends BaseModel<Object, BlankResponse> {


    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public m_2 createObservable() {
        return null;
    }
}
