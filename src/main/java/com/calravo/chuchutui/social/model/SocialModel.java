/*
 * Model for the social screen that makes no request of its own: both BaseModel request hooks
 * return null.
 */
package com.calravo.chuchutui.social.model;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseModel;

import com.calravo.chuchutui.social.contract.SocialContract;

import io.reactivex.Observable;

public class SocialModel extends BaseModel<SocialContract.View2, BlankResponse> {
	@Override
	public String getRequestUrl() {
		return null;
	}

	@Override
	public Observable getRequestObservable() {
		return null;
	}
}
