/*
 * Supplies UploadPictureActivity as the UploadContract.UploadResultView, so whatever needs that
 * view receives the activity instance itself.
 */
package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.presenter.UploadContract;
import com.priletor.microshop.productdetail.activity.view.UploadPictureActivity;

public class UploadPictureModule {
    UploadContract.UploadResultView provideActivity(UploadPictureActivity uploadPictureActivity) {
        return uploadPictureActivity;
    }
}
