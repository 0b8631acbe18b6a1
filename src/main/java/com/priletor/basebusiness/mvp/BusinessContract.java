package com.priletor.basebusiness.mvp;

/**
 * The view of a business screen: the presenter asks it whether it is gone before it updates it.
 */
public interface BusinessContract {

    interface BusinessView extends BaseContract.View {
        boolean isDestroyed();
    }
}
