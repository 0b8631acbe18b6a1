/*
 * Receives WeChat Pay's answers. Each response is handed to the PayManager singleton, and the
 * activity then closes, as it also does for any request or for an intent the SDK cannot handle. It
 * keeps no state besides the API handle.
 */
package com.calravo.chuchutui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calravo.chuchutui.pay.PayManager;
import com.calravo.chuchutui.thirdpart.ThirdPartLauncher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat Pay answers the app: the answer goes to {@link PayManager#onPayResp}.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ThirdPartLauncher.getWxAppId(), true);
        // False means the intent was not one WeChat's SDK could handle, so there is nothing to
        // wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are ignored.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The response is passed on unfiltered, so PayManager sees its type and error code as they
        // are.
        PayManager.getInstance().onPayResp(resp);
        finish();
    }
}
