/*
 * Share service registered under the "/service/share" route, turning ShareProvider calls into
 * share intents. shareMultiImages passes the given local files to MultiShareHelper.shareByType
 * with uriTransParent false, so every file is shared whatever imageUrls holds. shareData sends
 * plain text to WeChat's launcher screen and copies it to the clipboard. shareFile and share hand
 * off to ThirdPartShare; share uses the context stored by init, so init has to come first.
 */
package com.calravo.chuchutui.thirdpart;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.service.ShareProvider;

import java.io.File;
import java.util.List;

@Route(path = "/service/share", name = "share")
public class ShareServiceImpl implements ShareProvider{
    Context context;
    public ShareServiceImpl() {
    }

    @Override
    public void shareMultiImages(Activity activity, int shareType, String desc, List<File> images, List<String> imageUrls) {
        // Passing true for showLoading has no effect on this path, because only startShare shows
        // the dialog.
        MultiShareHelper mutiShareHelpe = new MultiShareHelper(activity, true);
        mutiShareHelpe.setDescription(desc);
        mutiShareHelpe.setShareType(shareType);
        mutiShareHelpe.setImageUrls(imageUrls);
        File[] iF =  new File[images.size()];
        images.toArray(iF);
        mutiShareHelpe.shareByType(activity, shareType, desc, iF, false);
    }

    @Override
    public void shareData(Activity activity, ShareData shareData) {
        // Sets FLAG_ACTIVITY_NEW_TASK even though an Activity is available. The text is copied to
        // the clipboard after the launch, so it can be pasted in the target app.
        Intent targeted = new Intent(Intent.ACTION_SEND);
        targeted.setType("text/plain");// 纯文本
        targeted.putExtra(Intent.EXTRA_TEXT, shareData.getDesc());
        targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targeted.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        activity.startActivity(targeted);
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("cccommand", shareData.getDesc());
        cmb.setPrimaryClip(mClipData);
    }

    @Override
    public void shareFile(Context context, File file) {
        ThirdPartShare thirdPartShare = new ThirdPartShare(context);
        thirdPartShare.shareFile(context, file);
    }

    @Override
    public void share(ShareData data) {
        // Uses the context from init, which stays null if init has not been called.
        ThirdPartShare thirdPartShare = new ThirdPartShare(context);
        thirdPartShare.share(data);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
