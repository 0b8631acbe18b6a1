/*
 * Fetches a product's QR share image and shares or saves it. shareQrCode asks the model to fetch
 * the image, and onSuccess stores the returned data and has the view show the image. shareQrImages
 * then passes that single image URL to ShareUtils with this presenter as the callback. The
 * callback methods toggle loading, show toasts and pass the finished files on to file sharing. A
 * call to shareQrImages before a response arrives does nothing.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter;
import com.priletor.basebusiness.service.ShareProvider;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.microshop.productdetail.activity.domain.QRData;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.qrfeedback.QrCodePresenter;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.priletor.microshop.utils.ShareUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QrPresenter extends BaseBusinessPresenter<QrContract.ShareView, QrCodePresenter, QrResponse>
        implements QrContract.QrView, ShareUtils.ShareCallback {

    @Inject
    RetrofitClient apiService;

    /**
     * Null until onSuccess receives a response with data; shareQrImages needs it.
     */
    private QRData qrData;

    public void shareQrCode(String productId, String adId, String trackId) {
        if (model == null) {
            return;
        }
        model.fetchQrImgs(productId, adId, trackId);
    }

    @Override
    public void onSuccess(QrResponse response) {
        // The base handling runs first; an empty response leaves the earlier qrData and the shown
        // image unchanged.
        super.onSuccess(response);
        if (response == null || !response.hasData()) {
            return;
        }
        qrData = response.getData();
        view.showQrImage(qrData.getShareImg());
    }

    /**
     * 二维码选择 url 分享
     *
     * @param shareProvider 分享提供器
     */
    public void shareQrImages(ShareProvider shareProvider, int cachePath, boolean isSave) {
        // Needs a stored, non-empty share image URL and a live activity; otherwise nothing is
        // shared and no callback fires. cachePath and isSave go to ShareUtils unchanged.
        if (qrData  != null
                && !StringUtils.isEmpty(qrData.getShareImg())
                && view != null
                && view.getActivity() != null) {
            List<String> imgUrls = new ArrayList<>();
            imgUrls.add(qrData.getShareImg());
            if (view == null || view.getActivity() == null) {
                return;
            }
            ShareUtils.shareImages(imgUrls, view.getActivity(), apiService, shareProvider, cachePath, isSave, this, "");
        }
    }


    @Override
    public void onShareStart() {
        // The loading shown here is hidden again in onSaveSuccess or onSaveFailed.
        showLoading();
    }

    @Override
    public void onSaveSuccess(boolean isSaveToLocal, int savePath) {
        hideLoading();
        if (view == null || view.getActivity() == null) {
            return;
        }
        ToastUtils.showText(view.getActivity(), "保存到相册成功");
    }

    @Override
    public void onWeChatLaunching(int shareType) {
        if (view == null || view.getActivity() == null) {
            return;
        }
        ToastUtils.showText(view.getActivity(), "正在调起微信");
    }
    @Override
    public void onSaveFailed() {
        hideLoading();
        if (view == null || view.getActivity() == null) {
            return;
        }
        ToastUtils.showText(view.getActivity(), "图片保存失败,重试");
    }

    @Override
    public void onFilesReady(List<File> files) {
        // A null file list is ignored.
        if (files == null) {
            return;
        }
        ShareUtils.shareFiles(getContext(), files);
    }

    @Override
    public void onActionSelected(MaterialPresenter.ActionType action) {

    }
}
