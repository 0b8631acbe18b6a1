package com.calravo.chuchutui.ad;

import android.view.View;

import com.calravo.chuchutui.R;
import com.calravo.chuchutui.ad.splash.SplashPresenter;
import com.calravo.chuchutui.ad.view.AdView;
import com.calravo.core.widget.CustomImageView;
import com.priletor.basebusiness.mvp.BaseActivity;

/**
 * The opening ad, shown over the main screen: the ad's picture, closed after its skip time or by
 * the skip button; a click on the picture opens what the ad names.
 */
public class AdActivity extends BaseActivity<SplashPresenter> implements AdView {
    private CustomImageView adImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad;
    }

    @Override
    public void initViews() {
        adImage = (CustomImageView) findViewById(R.id.iv_ad);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSplashClicked();
            }
        });
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash();
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.showSplashAd(adImage);
    }

    @Override
    public void finishSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                    overridePendingTransition(0, R.anim.fade_out);
                }
            }
        });
    }
}
