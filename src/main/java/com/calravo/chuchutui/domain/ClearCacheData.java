package com.calravo.chuchutui.domain;

import com.calravo.chuchutui.domain.base.BaseData;

/**
 * H5 version file; a changed version triggers a web cache clear.
 */
public class ClearCacheData extends BaseData {
    private static final long serialVersionUID = 8585989887151141844L;

    private int version;

    public int getVersion() {
        return version;
    }
}
