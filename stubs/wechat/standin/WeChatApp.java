package standin;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the WeChat app, a host program that can't run here. Installed on the Robolectric
 * device as WeChat's package (with the signature that the WeChat SDK checks), it answers an
 * authorisation request that the app sent through the real SDK the way WeChat does: it starts the
 * app's .wxapi.WXEntryActivity with a SendAuth.Resp, through the SDK's own message channel. The
 * code comes from the stand-in server, which plays WeChat's server, for the user signed in here. It
 * also opens the app from a mini program, as WeChat does when a mini program's button asks for it.
 */
public class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";

    private final StandInServer server;
    private final String openid;

    private WeChatApp(StandInServer server, String openid) {
        this.server = server;
        this.openid = openid;
    }

    /** Installs WeChat with the user of this openid signed in. */
    public static WeChatApp install(StandInServer server, String openid) throws ReflectiveOperationException {
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return new WeChatApp(server, openid);
    }

    /**
     * Answers the authorisation request that the app started WeChat with; false when the next
     * activity that the app started is no such request.
     */
    public boolean answerAuthorisation() {
        final Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        Intent request = shadow.peekNextStartedActivity();
        if (request == null || request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName())
                || request.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        shadow.getNextStartedActivity();
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        String appid = Uri.parse(request.getStringExtra("_mmessage_content")).getQueryParameter("appid");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.authorize(openid, appid);
        resp.errCode = resp.code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return deliver(bundle, "weixin://sendresp?appid=" + appid);
    }

    /**
     * A mini program's "open the app" button, as WeChat passes it on: a ShowMessageFromWX.Req whose
     * message carries the mini program's parameter (messageExt).
     */
    public boolean openAppFromMiniProgram(String messageExt) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject());
        req.message.messageExt = messageExt;
        req.transaction = String.valueOf(System.currentTimeMillis());
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return deliver(bundle, "weixin://sendreq?appid=" + server.data().getAsJsonObject("wx_app").get("appid").getAsString());
    }

    /** Starts the app's WXEntryActivity with a request or answer through the SDK's message channel. */
    private boolean deliver(Bundle bundle, String content) {
        Application app = RuntimeEnvironment.getApplication();
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = content;
        args.bundle = bundle;
        return MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
    }
}
