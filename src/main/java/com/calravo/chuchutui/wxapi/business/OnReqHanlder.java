/*
 * Handles the extra data returned from a WeChat mini program. The JSON string is parsed into a
 * callback bean whose type selects one of two handlers, and its query field is parsed again into
 * that handler's own bean. Each handler records a statistics event and then opens a screen,
 * sending logged-out users to the login screen instead.
 */
package com.calravo.chuchutui.wxapi.business;

import android.content.Context;

import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.model.StatisticTrack;
import com.priletor.core.json.JsonUtils;
import com.priletor.imgroupchat.thirdparty.model.TrainShareMinpBean;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.thirdpart.WXMinipCallBackBean;
import com.calravo.chuchutui.thirdpart.model.AFPMinpCallbackBean;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.core.utils.string.StringUtils;

public class OnReqHanlder {

    public void handleReq(Context context, String extData) {
        WXMinipCallBackBean bean = JsonUtils.fromJson(extData, WXMinipCallBackBean.class);
        // Missing or unparseable data yields null and the request is dropped; types other than 1
        // and 2 are ignored as well.
        if (bean == null) {
            return;
        }
        // type 1: train share callback, type 2: AFP callback
        if (1 == bean.getType()) {
            trainMinpCallback(context, JsonUtils.fromJson(bean.getQuery(), TrainShareMinpBean.class));
        } else if (2 == bean.getType()) {
            afpMinpCallback(context, JsonUtils.fromJson(bean.getQuery(), AFPMinpCallbackBean.class));
        }

    }

    private void trainMinpCallback(Context context, TrainShareMinpBean bean) {
        // The event is tracked even when the query failed to parse; the train id is added only
        // when a bean exists, turned into a string by the empty-string concatenation.
        StatisticTrack buildTrack = new StatisticTrack();
        if (bean != null) {
            buildTrack.setOtherId(bean.getTrain_id() + "");
        }
        StatisticManager.getInstance().trackEvent("group_chat", "wechat_app_recall", buildTrack);
        // A null bean or a logged-out user both lead to the login screen.
        if (bean != null && AccountManager.isLoggedIn()) {
            MessageCenterFragment.launch(context, bean);
        } else {
            LoginActivity.start(context);
        }
    }

    private void afpMinpCallback(Context context, AFPMinpCallbackBean bean) {
        // Without a bean, or with a blank URL, the method returns before tracking, so nothing is
        // recorded or opened.
        if (bean == null) {
            return;
        }
        if (StringUtils.isBlank(bean.getAfpurl())) {
            return;
        }

        StatisticManager.getInstance().trackEventWithId("afp", "wechat_app_recall", null, bean.getTrackId());
        // The tracking id from the bean goes with the event; only logged-in users get the URL
        // opened in the web view.
        if (!AccountManager.isLoggedIn()) {
            LoginActivity.start(context);
        } else {
            WebViewActivity.start(context, bean.getAfpurl());
        }
    }


}
