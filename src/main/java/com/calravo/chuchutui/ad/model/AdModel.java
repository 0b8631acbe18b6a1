/*
 * Model for the ad screen that supplies no page name and no request observable, because both
 * overrides return null.
 */
package com.calravo.chuchutui.ad.model;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseModel;

import io.reactivex.Observable;

public class AdModel extends BaseModel<Object, BlankResponse> {


    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public Observable<BlankResponse> createObservable() {
        return null;
    }
}
