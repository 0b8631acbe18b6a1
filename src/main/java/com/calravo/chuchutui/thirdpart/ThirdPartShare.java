/*
 * Each data-based entry point passes a WeChat scene and a bridge method name to send, and they
 * differ only in those two. send first downloads the image when one is given, so the message is
 * built either at once or in the HTTP callback. sendMessage checks for WeChat just before sending,
 * so a missing app is reported even after a download. Failures go to the page as JSParams with
 * code 1.
 */
package com.calravo.chuchutui.thirdpart;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calravo.chuchutui.webview.JSParams;
import com.calravo.chuchutui.webview.JsBridge;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.core.network.okhttp.callback.BitmapCallback;
import com.priletor.core.network.okhttp.request.HttpRequests;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import okhttp3.Call;

/**
 * Shares to WeChat through its SDK: a web page (type 0), an image (1) or a mini program (2), to a
 * chat or to Moments. Where WeChat does not take the share, the open page hears it at once
 * ({@link JSParams}); otherwise WeChat's answer comes back through its entry activity.
 */
public class ThirdPartShare {
    /**
     * Thumbnails are scaled to 120×120 whatever the image's aspect ratio.
     */
    private static final int THUMB_SIZE = 120;
    private final Context context;

    public ThirdPartShare(Context context) {
        this.context = context;
    }

    public void shareToWeixin(ShareData data) {
        send(data, SendMessageToWX.Req.WXSceneSession, JsBridge.SHARETOWEIXIN);
    }

    public void shareToWeixinFriends(ShareData data) {
        send(data, SendMessageToWX.Req.WXSceneTimeline, JsBridge.SHARETOWEIXIN_FRIENDS);
    }

    public void shareMiniProgram(ShareData data) {
        send(data, SendMessageToWX.Req.WXSceneSession, JsBridge.SHARETOWEIXIN_MINP);
    }

    public void shareToWechat(ShareData data) {
        send(data, SendMessageToWX.Req.WXSceneSession, JsBridge.SHARETOWEIXIN);
    }

    public void shareToMoments(ShareData data) {
        send(data, SendMessageToWX.Req.WXSceneTimeline, JsBridge.SHARETOWEIXIN_FRIENDS);
    }

    public void share(ShareData data) {
        send(data, SendMessageToWX.Req.WXSceneSession, JsBridge.SHARETOWEIXIN);
    }

    /**
     * A file goes to a chat under the file's name and is reported under the same method as a web
     * page share.
     */
    public void shareFile(Context context, File file) {
        WXMediaMessage message = new WXMediaMessage(new WXFileObject(file.getAbsolutePath()));
        message.title = file.getName();
        sendMessage(message, SendMessageToWX.Req.WXSceneSession, JsBridge.SHARETOWEIXIN);
    }

    private void send(final ShareData data, final int scene, final String method) {
        // Without data nothing is sent and the page hears code 1 at once.
        if (data == null) {
            answer(method, 1, "no share data");
            return;
        }
        if (TextUtils.isEmpty(data.getImgUrl())) {
            sendMessage(buildMessage(data, null), scene, method);
            return;
        }
        // The download runs asynchronously, and both outcomes end in sendMessage, so a share never
        // waits on a second request.
        HttpRequests.get().url(data.getImgUrl()).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed download still shares, only without an image. An image share (type 1)
                // then becomes a web page share of data.getUrl().
                sendMessage(buildMessage(data, null), scene, method);
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                sendMessage(buildMessage(data, response), scene, method);
            }
        });
    }

    /**
     * Type 2 always gives a mini program, whether or not an image was fetched. Type 1 gives an
     * image only when one arrived, and anything else gives a web page. For example, type 1 with no
     * bitmap shares the page address.
     */
    private WXMediaMessage buildMessage(ShareData data, Bitmap image) {
        WXMediaMessage message;
        if (data.getType() == 2) {
            WXMiniProgramObject program = new WXMiniProgramObject();
            program.webpageUrl = data.getUrl();
            program.userName = data.getMinpId();
            program.path = data.getMinpPath();
            message = new WXMediaMessage(program);
        } else if (data.getType() == 1 && image != null) {
            message = new WXMediaMessage(new WXImageObject(image));
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = data.getUrl();
            message = new WXMediaMessage(page);
        }
        message.title = data.getTitle();
        message.description = data.getDesc();
        // An image share carries both the full bitmap and this scaled copy as its thumbnail.
        if (image != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true));
        }
        return message;
    }

    private void sendMessage(WXMediaMessage message, int scene, String method) {
        // A null context counts as WeChat missing.
        if (context == null || !ThirdPartLauncher.isWeChatInstalled(context)) {
            answer(method, 1, "微信未安装");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, ThirdPartLauncher.getWxAppId());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Method name plus current milliseconds gives each request its own transaction id that
        // begins with the bridge method name.
        req.transaction = method + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // When WeChat accepts the request nothing is posted here; only a refusal is reported.
        if (!api.sendReq(req)) {
            answer(method, 1, "分享失败");
        }
    }

    /**
     * Every failure, whatever its cause, reaches the page through the default EventBus.
     */
    private void answer(String method, int code, String message) {
        EventBus.getDefault().post(new JSParams(method, code, message));
    }
}
