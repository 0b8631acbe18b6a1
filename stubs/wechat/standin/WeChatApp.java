package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the WeChat app, a host program that can't run here. Installed on the Robolectric
 * device as WeChat's package (with the signature that the WeChat SDK checks), it answers an
 * authorisation request that the app sent through the real SDK the way WeChat does: it starts the
 * app's .wxapi.WXEntryActivity with a SendAuth.Resp, through the SDK's own message channel. The
 * code comes from the stand-in server, which plays WeChat's server, for the user signed in here. It
 * also opens the app from a mini program, as WeChat does when a mini program's button asks for it.
 * It has a launcher screen (what opening WeChat starts) and opens the mini programs that the SDK
 * asks it to launch through WeChat's provider. Its version supports what the app sends (mini-program
 * shares, pay); it answers a share as WeChat does (sent, whatever the user did) and a pay order as
 * not paid (cancelled), unless a test's own setPaid(true) makes it answer paid or setFailed(true) failed.
 */
public class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";

    public static final ComponentName LAUNCHER = new ComponentName(PACKAGE, PACKAGE + ".ui.LauncherUI");

    private final StandInServer server;
    private final String openid;
    private final OpenSdkProvider provider;
    private boolean paid;
    private boolean failed;

    private WeChatApp(StandInServer server, String openid, OpenSdkProvider provider) {
        this.server = server;
        this.openid = openid;
        this.provider = provider;
    }

    /** Installs WeChat with the user of this openid signed in. */
    public static WeChatApp install(StandInServer server, String openid) throws ReflectiveOperationException {
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".plugin.base.stub.WXPayEntryActivity");
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        packages.addActivityIfNotPresent(LAUNCHER);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(LAUNCHER, launcher);
        OpenSdkProvider provider = Robolectric.buildContentProvider(OpenSdkProvider.class).create("com.tencent.mm.sdk.comm.provider").get();
        return new WeChatApp(server, openid, provider);
    }

    /** The mini programs opened, each as "appId userName path type". */
    public List<String> openedMiniPrograms() {
        return provider.miniPrograms;
    }

    /** WeChat's provider for the SDK: a launchWXMiniprogram query (appId, userName, path, type) opens it. */
    public static class OpenSdkProvider extends ContentProvider {
        final List<String> miniPrograms = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if ("launchWXMiniprogram".equals(uri.getLastPathSegment())) {
                miniPrograms.add(args[0] + " " + args[1] + " " + args[2] + " " + args[3]);
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Answers the authorisation request that the app started WeChat with; false when the next
     * activity that the app started is no such request.
     */
    public boolean answerAuthorisation() {
        Intent request = takeRequest(ConstantsAPI.COMMAND_SENDAUTH);
        if (request == null) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        String appid = Uri.parse(request.getStringExtra("_mmessage_content")).getQueryParameter("appid");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.authorize(openid, appid);
        resp.errCode = resp.code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return deliver(bundle, "weixin://sendresp?appid=" + appid, null);
    }

    /** Answers the share that the app sent as WeChat does: sent; false when the next activity started is none. */
    public boolean answerShare() {
        Intent request = takeRequest(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
        if (request == null) {
            return false;
        }
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = new SendMessageToWX.Req(request.getExtras()).transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return deliver(bundle, "weixin://sendresp?appid=" + Uri.parse(request.getStringExtra("_mmessage_content")).getQueryParameter("appid"), null);
    }

    /** Whether the pay orders that follow are answered paid; a test's own call, never the default. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Whether the pay orders that follow (not paid) are answered failed (-1) instead of cancelled; a test's own call. */
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Answers the pay order that the app sent, at the app's .wxapi.WXPayEntryActivity: cancelled, or
     * paid after setPaid(true), or failed after setFailed(true); false when the next activity that the app started is no pay order.
     */
    public boolean answerPay() {
        Intent request = takeRequest(ConstantsAPI.COMMAND_PAY_BY_WX);
        if (request == null) {
            return false;
        }
        PayReq req = new PayReq();
        req.fromBundle(request.getExtras());
        PayResp resp = new PayResp();
        resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : failed ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return deliver(bundle, "weixin://sendresp?appid=" + req.appId,
                RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity");
    }

    /** The next activity that the app started, taken when it is a request to WeChat of this command; else null. */
    private Intent takeRequest(int command) {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        Intent request = shadow.peekNextStartedActivity();
        if (request == null || request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName())
                || request.getIntExtra("_wxapi_command_type", 0) != command) {
            return null;
        }
        return shadow.getNextStartedActivity();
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
        return deliver(bundle, "weixin://sendreq?appid=" + server.data().getAsJsonObject("wx_app").get("appid").getAsString(), null);
    }

    /** Starts the app's WXEntryActivity (or this activity) with a request or answer through the SDK's message channel. */
    private boolean deliver(Bundle bundle, String content, String activity) {
        Application app = RuntimeEnvironment.getApplication();
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = activity;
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
