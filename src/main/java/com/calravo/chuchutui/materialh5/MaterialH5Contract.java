/*
 * Declares View2, the view type shared by MaterialH5Activity and MaterialH5Presenter. It adds
 * nothing to BaseContract.View.
 */
package com.calravo.chuchutui.materialh5;

import com.priletor.basebusiness.mvp.BaseContract;

/**
 * MVP
 */

public interface MaterialH5Contract {
    interface View2 extends BaseContract.View {
    }

}
