package com.calravo.chuchutui.social.model;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseModel;

import com.calravo.chuchutui.social.contract.SocialContract;

import io.reactivex.m_2;

public class SocialModel extends BaseModel<SocialContract.View2, BlankResponse> {
	@Override
	public String getRequestUrl() {
		return null;
	}

	@Override
	public m_2 getRequestObservable() {
		return null;
	}
}
