/*
 * Both public methods go through share, which differs only in the install check, the target
 * activity and the bridge method the result is reported under. Results reach the page as JSParams
 * posts on the default EventBus, with code 1 when the app is missing and code 0 once the send
 * intent has been started.
 */
package com.calravo.chuchutui.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calravo.chuchutui.domain.TencentShareEntity;
import com.calravo.chuchutui.webview.JSParams;
import com.calravo.chuchutui.webview.JsBridge;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares a page to QQ or QZone by handing its title, text and address to the app; where the app
 * is missing, the open page hears it.
 */
public class QqShareHelper {
    private final Activity activity;
    private final TencentShareEntity entity;

    public QqShareHelper(Activity activity, TencentShareEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public void shareToQq() {
        share(ThirdPartLauncher.isQQInstalled(activity), ThirdPartLauncher.QQ_PACKAGE,
                "com.tencent.mobileqq.activity.JumpActivity", JsBridge.SHARETOQQ_FRIENDS);
    }

    public void shareToQzone() {
        share(ThirdPartLauncher.isQZoneInstalled(activity), ThirdPartLauncher.QZONE_PACKAGE,
                "com.qzonex.module.operation.ui.QZonePublishMoodActivity", JsBridge.SHARETOQZONE);
    }

    /**
     * packageName and className together name one exact activity, so the intent goes only to that
     * screen and no chooser is shown.
     */
    private void share(boolean installed, String packageName, String className, String method) {
        if (!installed) {
            EventBus.getDefault().post(new JSParams(method, 1, "qq未安装"));
            return;
        }
        // Empty parts are left out, so title "T", no description and address "U" give "T\nU".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getTitle())) {
            text.append(entity.getTitle()).append('\n');
        }
        if (!TextUtils.isEmpty(entity.getDesc())) {
            text.append(entity.getDesc()).append('\n');
        }
        if (!TextUtils.isEmpty(entity.getUrl())) {
            text.append(entity.getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is the title as given, even when it is empty.
        intent.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setClassName(packageName, className);
        activity.startActivity(intent);
        // Success is posted right after starting QQ, not after the user actually shares.
        EventBus.getDefault().post(new JSParams(method, 0, ""));
    }
}
