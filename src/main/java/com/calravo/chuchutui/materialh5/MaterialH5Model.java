/*
 * Provides the model type that MaterialH5Presenter is parameterised with, over Object and
 * BlankResponse. Both overrides return null, so the model defines no request of its own.
 */
package com.calravo.chuchutui.materialh5;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseModel;

import io.reactivex.Observable;

public class MaterialH5Model extends BaseModel<Object, BlankResponse> {
    @Override
    public Observable<BlankResponse> getRequestObservable() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }
}
