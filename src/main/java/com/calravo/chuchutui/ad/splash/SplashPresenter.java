/*
 * Drives the splash ad. showSplashAd displays the ad slot in a CustomImageView, starts a timer
 * that closes the splash after the slot's skip seconds, and logs a show event. A click looks up
 * the same slot's advert and either opens a download URL or routes to a page, then closes the
 * splash. The repository is kept in a field once created, and onDestroy cancels a pending timer.
 */
package com.calravo.chuchutui.ad.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.router.RouterMapper;
import com.priletor.core.json.JsonUtils;
import com.calravo.chuchutui.ad.AdRepository;
import com.calravo.chuchutui.ad.view.AdView;
import com.calravo.chuchutui.ad.domain.AdvertiseInfo;
import com.calravo.chuchutui.ad.model.AdModel;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.widget.CustomImageView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏广告presenter
 */
public class SplashPresenter extends BasePresenter<AdView, AdModel, BlankResponse> {

    private AdRepository adRepository;

    /**
     * Pending skip timer, cancelled once the splash is closed.
     */
    private Timer skipTimer;

    public void showSplashAd(CustomImageView containerView) {
        adRepository = getAdRepository();
        adRepository.showAd("ad_splash_second_id", containerView);
        // The skip delay is read from the same slot id that was just shown.
        int lastedSecond = adRepository.getSkipSeconds(adRepository.findAdSlot("ad_splash_second_id"));
        scheduleSkip(lastedSecond);

        StatisticManager.getInstance().onEvent("index", "splash_screen_show");
    }


    /**
     * 延时关闭开屏广告
     * @param second 延迟秒数
     */
    private void scheduleSkip(int second) {
        final Timer timer = new Timer();
        skipTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task stops the one-shot timer's thread once the task has
                // fired.
                timer.cancel();
                if (view != null) {
                    view.finishSplash();
                }
            }
        };


        // Seconds become milliseconds, so 3 gives a 3000 ms delay; 0 runs the task at once, and a
        // negative value makes Timer throw.
        timer.schedule(task, second * 1000); //定时器执行的毫秒数
    }


    /**
     * 点击跳转
     */
    public void onSplashClicked() {
        adRepository = getAdRepository();
        AdvertiseInfo advertiseInfo = adRepository.getAdvertise(adRepository.findAdSlot("ad_splash_second_id"));
        //非法广告
        if (advertiseInfo == null || StringUtils.isEmpty(advertiseInfo.getTemplate())) {
            return;
        }
        String template = advertiseInfo.getTemplate();
        // An empty query also returns here, without closing the splash or logging a click.
        if (StringUtils.isEmpty(advertiseInfo.getQuery())) {
            return;
        }
        if (template.equals("DOWNLOAD")) {
            openDownload(advertiseInfo);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("template", template);
            bundle.putString("query", advertiseInfo.getQuery());
            // Templates other than DOWNLOAD go through ARouter, with template and query in the
            // bundle, to the path RouterMapper builds from the template.
            ARouter.getInstance().build(RouterMapper.getRouterPath(template, "/home/")).with(bundle).navigation();
        }
        if (view != null) {
            view.finishSplash();
        }
        StatisticManager.getInstance().onEvent("index", "splash_screen_click");
    }

    @Override
    public void onDestroy() {
        // Stops a pending skip task from calling finishSplash after the presenter is torn down.
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        super.onDestroy();
    }

    private void openDownload(AdvertiseInfo advertiseInfo) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The query is parsed as a JSON map, and its url entry becomes the data of the VIEW
        // intent.
        Map<String, String> map = JsonUtils.parseMap(advertiseInfo.getQuery());
        Uri content_url = Uri.parse(map.get("url"));
        intent.setData(content_url);
        view.getActivity().startActivity(intent);
    }


    public AdRepository getAdRepository() {
        // With no stored repository this builds a new one from the view's activity but does not
        // keep it; callers assign the result to the field.
        return adRepository == null ? new AdRepository(view.getActivity()) : adRepository;
    }
}
