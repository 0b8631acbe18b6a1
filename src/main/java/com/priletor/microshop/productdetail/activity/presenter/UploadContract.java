/*
 * Declares the material upload pair: UploadView, the presenter contract for upload responses with
 * success and failure callbacks, and UploadResultView, the view that redraws when the upload list
 * changes.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.microshop.productdetail.activity.domain.UploadPictureResponse;

public interface UploadContract extends BaseContract {

    interface UploadView extends BaseContract.Presenter<UploadPictureResponse> {

        void onUploadSuccess();

        void onUploadFailed(String error);
    }

    interface UploadResultView extends BaseContract.View {

        void notifyDataChanged();

    }

}
