/*
 * Wraps a ConfigData payload and reports data as present exactly when that payload is non-null.
 */
package com.calravo.chuchutui.main.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * 平台项目默认设置数据返回Bean
 */
public class ConfigResponse extends BaseResponse<ConfigData>{
	
	private static final long serialVersionUID = 676608914019654106L;

	@Override
	public boolean hasData() {
		return getData()!=null;
	}

}
