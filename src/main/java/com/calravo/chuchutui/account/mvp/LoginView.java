/*
 * A log-in screen view that the presenter can ask to reload.
 */
package com.calravo.chuchutui.account.mvp;

import com.priletor.basebusiness.mvp.BaseContract;

/**
 * The log-in screen.
 */
public interface LoginView extends BaseContract.BaseView {
    void reload();
}
