/*
 * Declares the two sides of the QR screen: QrView, the presenter contract for QR responses with an
 * action-selection callback, and ShareView, the view that shows a QR image from its URL.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;

public interface QrContract extends BaseContract {

    interface QrView extends BaseContract.Presenter<QrResponse> {
        void onActionSelected(MaterialPresenter.ActionType action);
    }

    interface ShareView extends BaseContract.View {

        void showQrImage(String url);
    }

}
