/*
 * Shows a product's QR share picture and offers to save it or share it. On start the three extras
 * go to the presenter's shareQrCode, which later calls showQrImage with the picture's address. The
 * save and share buttons both call shareQrImages, and differ only in the share provider, share
 * type and final flag they pass.
 */
package com.priletor.microshop.productdetail.activity.view;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.imageloader.ImageLoader;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.service.ShareProvider;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.presenter.QrContract;
import com.priletor.microshop.productdetail.activity.presenter.QrPresenter;

/**
 * A product's QR promotion: shows the product's share picture with its QR code, saves it to the
 * gallery or shares it to WeChat friends.
 */
public class QrPromoteActivity extends BaseActivity<QrPresenter> implements QrContract.ShareView {
    /**
     * The extra keys; MaterialPresenter.promote fills them when it opens this screen.
     */
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_AD_ID = "ad_id";
    public static final String EXTRA_TRACK_ID = "track_id";
    /** The share type of WeChat friends. */
    private static final int SHARE_WECHAT_FRIENDS = 1;

    private ImageView qrImage;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_qr_promote;
    }

    @Override
    public void initView() {
        qrImage = (ImageView) findViewById(R.id.qr_image);
    }

    @Override
    public void initListener() {
        findViewById(R.id.qr_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving passes no provider and type 0; the true flag sets this call apart from
                // sharing.
                presenter.shareQrImages(null, 0, true);
            }
        });
        findViewById(R.id.qr_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider is looked up through the router's "/service/share" path each time
                // the button is tapped.
                presenter.shareQrImages((ShareProvider) ARouter.getInstance().build("/service/share").navigation(),
                        SHARE_WECHAT_FRIENDS, false);
            }
        });
    }

    @Override
    public void initData() {
        // A missing extra reaches the presenter as null.
        presenter.shareQrCode(getIntent().getStringExtra(EXTRA_PRODUCT_ID), getIntent().getStringExtra(EXTRA_AD_ID),
                getIntent().getStringExtra(EXTRA_TRACK_ID));
    }

    @Override
    public void showQrImage(String url) {
        // The image loader fetches the address and shows it in the image view.
        ImageLoader.getInstance().display(qrImage, url);
    }
}
